/*
 * Recounts the selected customers on every change and sets the delete button and the select-all
 * label from that count.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.broker.data.customer.CustomerItem;

/**
 * 选中变化后：有选中时可删除；全部选中时按钮变为“取消全选”
 */
final class CustomerSelectListener implements OnCustomerSelectListener {
    final PostCustomerEditActivity activity;

    CustomerSelectListener(PostCustomerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectChanged() {
        int selected = 0;
        for (int i = 0; i < activity.customers.size(); i++) {
            if (((CustomerItem) activity.customers.get(i)).selected) {
                selected++;
            }
        }
        activity.deleteButton.setEnabled(selected > 0);
        // The selected > 0 test keeps an empty list from showing 取消全选; with 0 customers, 0 == 0
        // would match otherwise.
        activity.selectAllButton.setText(selected > 0 && selected == activity.customers.size() ? "取消全选" : "全选");
    }
}
