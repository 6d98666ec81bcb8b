/*
 * Supplies tickable house rows for IMHouseItemListActivity through newView and bindView. The
 * shared listener is set on the whole row, not on the checkbox. bindView stores the HouseItem as
 * the row's tag so the listener knows which house was tapped. The checkbox only mirrors
 * item.selected at bind time.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.model.HouseItem;
import com.oblalor.android.lib.ui.AdapterViewFactory;

/**
 * 可勾选的房源行：标题和价格；点一行切换选中
 */
final class IMHouseItemAdapter implements AdapterViewFactory {
    final IMHouseItemListActivity activity;

    final Context context;

    final int layoutRes;

    final View.OnClickListener operationListener;

    IMHouseItemAdapter(IMHouseItemListActivity activity, Context context, int layoutRes,
            View.OnClickListener operationListener) {
        this.activity = activity;
        this.context = context;
        this.layoutRes = layoutRes;
        this.operationListener = operationListener;
    }

    @Override
    public View newView(int viewType, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(layoutRes, parent, false);
        view.setOnClickListener(operationListener);
        return view;
    }

    @Override
    public void bindView(int viewType, Object data, View view) {
        HouseItem item = (HouseItem) data;
        ((TextView) view.findViewById(R.id.txt_house_title)).setText(item.post.getFieldOrEmpty("title"));
        ((TextView) view.findViewById(R.id.txt_house_info)).setText(item.post.getFieldOrEmpty("price"));
        ((CheckBox) view.findViewById(R.id.cb_house_select)).setChecked(item.selected);
        // The tag is rewritten on each bind because rows are recycled; a stale tag would toggle
        // the house this view showed before.
        view.setTag(item);
    }
}
