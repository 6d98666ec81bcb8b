/*
 * Shows a lazily built list dialog for picking a city, area or district from a FilterItem tree.
 * The first show() creates the views, adapter and listeners; later calls reuse them, only
 * reattaching the adapter and showing the dialog. The pick, back and cancel listeners work
 * directly on the package-private fields dialog, adapter, callback, the two buttons and
 * defaultItem. setCallback must be called before a pick for the result to be delivered.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.ItemAdapter;

public final class GeographyPickerDialog {
    private ListView listView;     // 地理信息展示列表
    private CityNode geography;    // 地理信息（含城市列表、区县列表、片区列表）
    private Context context;       // 界面上下文

    Dialog dialog;                 // 地理位置选择弹出框
    ItemAdapter adapter;           // 地理位置选择适配器
    GeographyPickCallback callback;// 地理位置选择回调

    TextView cancelButton;         // 取消按钮
    ImageView backButton;          // 返回按钮

    // 因为在地理位置选择中，必须在层次型树结构中切换，会用到父节点
    FilterItem defaultItem;        // root节点

    // 构造函数
    public GeographyPickerDialog(Context context, CityNode geography) {
        this.context = context;
        this.geography = geography;
    }

    // 设置Geography Pick Callback
    public final GeographyPickerDialog setCallback(GeographyPickCallback callback) {
        this.callback = callback;
        return this;
    }

    // 展示地理位置picker
    public final void show() {
        // geography is only checked here. The tree actually listed is the root returned by
        // AppDataHelper.getCityInfo.
        if (this.geography == null || this.geography.children == null) {
            return;
        }

        // Built only once, so the adapter is not recreated and keeps its current level between
        // shows.
        if (this.dialog == null) {
            this.dialog = GJLifeActivity.getCustomListDialog(this.context);   // 获得dialog
            this.cancelButton = (TextView) this.dialog.findViewById(R.id.left_text_btn); // 按钮
            this.cancelButton.setText("取消");
            this.cancelButton.setVisibility(View.VISIBLE);

            this.backButton = (ImageView) this.dialog.findViewById(R.id.left_image_btn);  // 返回
            this.backButton.setImageResource(R.drawable.ic_back);

            this.defaultItem = AppDataHelper.getCityInfo(GJApplication.getInstance());  // 设置根节点
            this.adapter = new GeographyListAdapter(this, this.context, defaultItem);
            this.adapter.setItemSelectListener(new GeographyPickListener(this));  // 点击事件监听器

            TextView textView = (TextView) dialog.findViewById(R.id.center_text);  // 设置文本
            textView.setText("选择区域");
            this.cancelButton.setOnClickListener(new GeographyCloseClickListener(this));  // 取消事件监听器
            this.backButton.setOnClickListener(new GeographyBackClickListener(this));      // 后退事件监听器
            this.listView = (ListView) this.dialog.findViewById(R.id.listView);
            // The adapter also serves as the row click listener, and it reports picks and
            // sub-level entry to GeographyPickListener.
            this.listView.setOnItemClickListener(this.adapter);
        }

        // Runs on every show, reattaching the same adapter instance to the list.
        this.listView.setAdapter(this.adapter);
        this.dialog.show();
    }
}
