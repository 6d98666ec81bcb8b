/*
 * Adapter over a CustomerItem list kept by reference, so the caller's changes show on the next
 * redraw. getView reuses convertView, fills name and phone from the item's record, and mirrors
 * item.selected into the checkbox. Tapping a row flips selected and notifies the listener.
 */
package com.oblalor.android.broker.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblalor.android.broker.R;
import com.oblalor.android.broker.activity.OnCustomerSelectListener;
import com.oblalor.android.broker.data.customer.CustomerItem;

import java.util.List;

/**
 * 可勾选的客户列表：姓名、电话；点一行切换选中
 */
public class PostCustomerAdapter extends BaseAdapter {
    private final Context context;

    private final List customers;

    private final OnCustomerSelectListener listener;

    public PostCustomerAdapter(Context context, List customers, OnCustomerSelectListener listener) {
        this.context = context;
        this.customers = customers;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_post_customer, parent, false);
        }
        final CustomerItem item = (CustomerItem) getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_customer_name)).setText(item.getRecord().name);
        ((TextView) convertView.findViewById(R.id.txt_customer_phone)).setText(item.getRecord().phone);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.chk_customer);
        check.setChecked(item.selected);
        // A new click listener is attached on every bind and replaces the one from the view's
        // previous item. This way a recycled row always toggles the item it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.selected = !item.selected;
                check.setChecked(item.selected);
                // Called after the flip, so the listener sees the new selection.
                listener.onSelectChanged();
            }
        });
        return convertView;
    }
}
