/*
 * Deletes each selected customer record through CustomerDao by its id, then has the activity
 * reload the list.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.broker.data.customer.CustomerDao;
import com.oblalor.android.broker.data.customer.CustomerItem;

/**
 * 删除选中的客户，然后重新读出列表
 */
final class DeleteCustomerClickListener implements View.OnClickListener {
    final PostCustomerEditActivity activity;

    DeleteCustomerClickListener(PostCustomerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loop only reads activity.customers and never removes rows from it, so the indices
        // stay valid until the refresh rebuilds the list.
        for (int i = 0; i < activity.customers.size(); i++) {
            CustomerItem item = (CustomerItem) activity.customers.get(i);
            if (item.selected) {
                CustomerDao.getInstance().delete(item.getRecord().id);
            }
        }
        PostCustomerEditActivity.refreshOnUiThread(activity);
    }
}
