/*
 * Feeds a grid of answering brokers to an AdapterView: each cell is one TextView showing a
 * BrokerItem's name. When that name is empty, BrokerHeadListActivity.setTextOrDefault shows the
 * activity's defaultName instead.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.garield.searchroom.model.BrokerItem;

import java.util.ArrayList;

/**
 * 应答经纪人网格：每格显示经纪人名字
 */
final class BrokerListAdapter extends BaseAdapter {
    private final Context context;
    private final BrokerHeadListActivity activity;
    /**
     * Raw list held by reference, not copied. getView casts each element to BrokerItem, so any
     * other element type fails there.
     */
    private final ArrayList brokers;

    BrokerListAdapter(Context context, BrokerHeadListActivity activity, ArrayList brokers) {
        this.context = context;
        this.activity = activity;
        this.brokers = brokers;
    }

    @Override
    public int getCount() {
        // The count follows the list's current size, so the grid reflects edits after it is told
        // the data changed.
        return brokers.size();
    }

    @Override
    public Object getItem(int position) {
        return brokers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Only a newly created cell gets centring and
        // single-line set, once.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
        }
        BrokerHeadListActivity.setTextOrDefault(view, ((BrokerItem) getItem(position)).name, activity.defaultName);
        return view;
    }
}
