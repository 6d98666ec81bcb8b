/*
 * Inflates and binds HouseItemListActivity's house rows through newView and bindView. newView
 * attaches one shared listener to both action buttons and the select box. bindView fills in the
 * texts and tags those controls with the current HouseItem, so the listener can tell which house
 * was tapped. Batch mode swaps the buttons for the checkbox, and popularizeType picks the button
 * labels.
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

import java.text.MessageFormat;

/**
 * 端口房源的一行：标题、价格、刷新/推广数，两个操作按钮（推广中：刷新、取消推广；未推广：推广、删除）；
 * 批量模式下显示勾选框
 */
final class HouseItemAdapter implements AdapterViewFactory {
    final HouseItemListActivity activity;

    final Context context;

    final int layoutRes;

    final View.OnClickListener operationListener;

    HouseItemAdapter(HouseItemListActivity activity, Context context, int layoutRes,
            View.OnClickListener operationListener) {
        this.activity = activity;
        this.context = context;
        this.layoutRes = layoutRes;
        this.operationListener = operationListener;
    }

    @Override
    public View newView(int viewType, ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(layoutRes, parent, false);
        view.findViewById(R.id.btn_house_op1).setOnClickListener(operationListener);
        view.findViewById(R.id.btn_house_op2).setOnClickListener(operationListener);
        view.findViewById(R.id.cb_house_select).setOnClickListener(operationListener);
        return view;
    }

    @Override
    public void bindView(int viewType, Object data, View view) {
        HouseItem item = (HouseItem) data;
        ((TextView) view.findViewById(R.id.txt_house_title)).setText(item.post.getFieldOrEmpty("title"));
        ((TextView) view.findViewById(R.id.txt_house_info)).setText(item.post.getFieldOrEmpty("price"));
        ((TextView) view.findViewById(R.id.txt_house_count)).setText(
                "已刷新 " + item.refreshedCount + " 次  推广订单 " + item.orderingCount);
        CheckBox select = (CheckBox) view.findViewById(R.id.cb_house_select);
        select.setVisibility(activity.batchMode ? View.VISIBLE : View.GONE);
        select.setChecked(item.selected);
        // Tags are set again on every bind so that a recycled row's controls point at this item.
        select.setTag(item);
        TextView op1 = (TextView) view.findViewById(R.id.btn_house_op1);
        TextView op2 = (TextView) view.findViewById(R.id.btn_house_op2);
        // popularizeType 1 gives refresh and cancel; any other value gives popularize and delete.
        // HouseOperationListener maps the buttons to operations using the same test, so the two
        // must change together.
        if (activity.popularizeType == 1) {
            op1.setText("刷新");
            // The string resource is a MessageFormat pattern that is filled with
            // activity.actionLabel.
            op2.setText(MessageFormat.format(context.getString(R.string.batch_cancel), activity.actionLabel));
        } else {
            op1.setText(MessageFormat.format(context.getString(R.string.batch_popularize), activity.actionLabel));
            op2.setText("删除");
        }
        op1.setTag(item);
        op2.setTag(item);
        op1.setVisibility(activity.batchMode ? View.GONE : View.VISIBLE);
        op2.setVisibility(activity.batchMode ? View.GONE : View.VISIBLE);
    }
}
