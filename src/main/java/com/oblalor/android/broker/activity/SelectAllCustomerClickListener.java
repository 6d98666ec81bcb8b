/*
 * Toggles the selection of every customer row on the edit screen from the select-all button, then
 * redraws the list and reports the new selection through CustomerSelectListener.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.broker.data.customer.CustomerItem;

/**
 * 全选/取消全选
 */
final class SelectAllCustomerClickListener implements View.OnClickListener {
    final PostCustomerEditActivity activity;

    SelectAllCustomerClickListener(PostCustomerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button's current label picks the direction: while it reads 全选 every row is selected,
        // and any other label clears every row.
        boolean select = "全选".equals(activity.selectAllButton.getText().toString());
        for (int i = 0; i < activity.customers.size(); i++) {
            ((CustomerItem) activity.customers.get(i)).selected = select;
        }
        activity.adapter.notifyDataSetChanged();
        new CustomerSelectListener(activity).onSelectChanged();
    }
}
