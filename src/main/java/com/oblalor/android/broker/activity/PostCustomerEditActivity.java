/*
 * Lists locally stored customer records for editing, with select-all and delete buttons. onCreate
 * builds the adapter over the customers list and then calls refreshCustomers. That method empties
 * the same list, refills it from CustomerDao and notifies the adapter. refreshOnUiThread lets code
 * on other threads trigger the same refresh on the main thread.
 */
package com.oblalor.android.broker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.data.customer.CustomerItem;
import com.oblalor.android.broker.data.customer.CustomerRecord;
import com.oblalor.im.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PostCustomerEditActivity extends BaseActivity {

    /**
     * Holds CustomerItem wrappers; this exact object is handed to the adapter, and
     * refreshCustomers mutates it in place rather than replacing it.
     */
    List customers;

    ListView listView;

    // 全选按钮
    Button selectAllButton;
    // 删除按钮
    Button deleteButton;
    com.oblalor.android.broker.ui.PostCustomerAdapter adapter;

    private OnCustomerSelectListener adapterListener = new CustomerSelectListener(this);

    View noDataHint;

    View.OnClickListener selectAllClickListener = new SelectAllCustomerClickListener(this);

    View.OnClickListener deleteClickListener = new DeleteCustomerClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_customer_edit);

        customers = new ArrayList();

        setTitleText(R.string.customer_foot);

        listView = (ListView) findViewById(R.id.list_view);
        selectAllButton = (Button) findViewById(R.id.bottom_selected);
        selectAllButton.setOnClickListener(selectAllClickListener);
        deleteButton = (Button) findViewById(R.id.bottom_delete);
        deleteButton.setOnClickListener(deleteClickListener);
        noDataHint = findViewById(R.id.no_data_hint);

        adapter = new com.oblalor.android.broker.ui.PostCustomerAdapter(this, customers, adapterListener);
        listView.setAdapter(adapter);

        // Must run after adapter is assigned, since refreshCustomers calls
        // adapter.notifyDataSetChanged.
        refreshCustomers();
    }

    public final void refreshCustomers() {
        customers.clear();
        List customerMetas = com.oblalor.android.broker.data.customer.CustomerDao.getInstance().getAll();
        if (customerMetas != null && customerMetas.size() > 0) {
            for (int i = 0; i < customerMetas.size(); i++) {
                // Each CustomerRecord from the DAO gets a new CustomerItem wrapper, so items are
                // rebuilt from scratch on every refresh.
                CustomerItem customer = new CustomerItem();
                customer.setRecord((CustomerRecord) customerMetas.get(i));
                customers.add(customer);
            }
            // 通知更新
            adapter.notifyDataSetChanged();
            noDataHint.setVisibility(View.GONE);
        } else {
            // A null or empty result shows the no-data hint, resets the select-all label to its
            // default text and disables both buttons, since there is nothing to select or delete.
            adapter.notifyDataSetChanged();
            noDataHint.setVisibility(View.VISIBLE);
            selectAllButton.setText("全选");
            selectAllButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    // 在主线程中刷新客户列表
    static void refreshOnUiThread(PostCustomerEditActivity activity) {
        activity.runOnUiThread(new CustomerRefreshRunnable(activity));
    }
}
