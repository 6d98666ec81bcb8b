/*
 * Shows a list dialog for picking a second-hand tag from a category tree. The tree is read from
 * local storage, or else the dialog waits for SecondhandTagManager. show() builds the dialog once,
 * then either fills the list at once or shows a progress bar and registers dataCallback.
 * TagDataCallback and TagLoadRunnable later set selectedItem and call populateList on the UI
 * thread. Listener classes in this package work directly on the package-private fields, and the
 * dismiss listener unregisters dataCallback.
 */
package com.oblalor.android.ui;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblalor.android.DataCore;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.DataListener;
import com.oblalor.android.data.SecondhandTagManager;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.ItemAdapter;
import com.oblalor.android.secondhand.model.HomeData;

public final class TagPickerDialog {
    GJActivity activity;           // 所在的Activity

    private ListView listView;     // 标签展示列表
    private ProgressBar progressBar;// 进度条

    Dialog dialog;                 // 标签选择弹出框
    ItemAdapter adapter;           // 标签选择适配器
    TagSelectCallback tagListener; // 标签选择回调

    TextView cancelButton;         // 取消按钮
    ImageView backButton;          // 返回按钮
    /**
     * Also the root of the displayed tree: back navigation stops here, and loaded category lists
     * are stored here.
     */
    FilterItem selectedItem;       // 初始选中的item

    // constant data loading call back
    DataListener dataCallback = new TagDataCallback(this);

    // 构造函数
    public TagPickerDialog(GJActivity act) {
        this.activity = act;
    }

    /**
     * Setting an item before show() skips loading and uses that item as the list root.
     */
    public final void setSelectedItem(FilterItem item) {
        this.selectedItem = item;
    }

    /**
     * 设置内部item被选择以后的监听器
     */
    public final void setTagListener(TagSelectCallback ml) {
        this.tagListener = ml;
    }

    // 展示标签picker
    public final void show() {
        // 第一次显示需要创建界面
        if (this.dialog == null) {
            this.dialog = GJLifeActivity.getCustomListDialog(this.activity);   // 获得dialog
            this.dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
            this.progressBar = (ProgressBar) dialog.findViewById(R.id.progressbar);
            this.listView = (ListView) dialog.findViewById(R.id.listView);

            TextView textView = (TextView) dialog.findViewById(R.id.center_text);  // 设置文本
            textView.setText("选择标签");

            this.cancelButton = (TextView) dialog.findViewById(R.id.left_text_btn);  // set text button
            this.cancelButton.setText("取消");
            this.cancelButton.setVisibility(View.VISIBLE);
            this.cancelButton.setOnClickListener(new TagCloseClickListener(this));  // set listener

            this.backButton = (ImageView) dialog.findViewById(R.id.left_image_btn);  // back button
            this.backButton.setImageResource(R.drawable.ic_back);
            this.backButton.setOnClickListener(new TagBackClickListener(this)); // set listener

            // Registered once, so every dismissal, from any path, removes dataCallback from the
            // manager.
            this.dialog.setOnDismissListener(new TagDismissListener(this));
        }

        // 初始不为空，直接设置data并且显示
        if (this.selectedItem == null) {
            // 读取本地的二手标签数据
            HomeData homeData = DataCore.loadSecondhandTags();
            // 如果本地没有存储二手标签数据，则从服务器获取
            if (homeData == null) {
                // The list stays hidden behind the progress bar until TagLoadRunnable calls
                // populateList, which swaps them back.
                this.listView.setVisibility(View.GONE);
                this.progressBar.setVisibility(View.VISIBLE);

                // 从服务器获取二手标签数据
                SecondhandTagManager.getInstance().addListener(this.dataCallback);
            } else {    // 直接从本地获取二手标签数据
                // The category list is kept in selectedItem, so later show() calls skip the local
                // read.
                this.selectedItem = homeData.getCategoryList();
                this.populateList();
            }
        } else {
            // 设置里列表中的数据项并展示
            this.populateList();
        }
        // The dialog opens even while data is pending, showing the progress bar in the meantime.
        this.dialog.show();
    }

    // 填充整个列表
    final void populateList() {
        // A fresh adapter is built on each call, so navigation restarts at selectedItem. Max level
        // 2 matches the arrow rule in TagPickerListAdapter.
        this.listView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        this.adapter = new TagPickerListAdapter(this, this.activity, this.selectedItem);
        this.adapter.setItemSelectListener(new TagPickListener(this));  // 点击事件监听器
        this.adapter.setMaxLevel(2); // 设置展示层级为2
        this.listView.setAdapter(this.adapter);
        // The adapter also handles row clicks and reports picks and sub-level entry to
        // TagPickListener.
        this.listView.setOnItemClickListener(this.adapter);
    }
}
