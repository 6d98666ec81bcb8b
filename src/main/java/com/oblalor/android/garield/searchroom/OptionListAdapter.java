/*
 * List adapter showing one filter's options by name in the platform's simple_list_item_1 layout,
 * one row per FilterOption.
 */
package com.oblalor.android.garield.searchroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.data.datamodel.FilterOption;

import java.util.Vector;

/**
 * The options of one filter (the price ranges) as a plain list.
 */
final class OptionListAdapter extends BaseAdapter {
    final PublicRequestActivity activity;
    final Context context;
    /**
     * Held by reference. Each element is cast to FilterOption in getView, so other types fail
     * there.
     */
    final Vector options;

    /**
     * Rows are inflated with the context argument; the activity is kept alongside it.
     */
    OptionListAdapter(PublicRequestActivity activity, Context context, Vector options) {
        this.activity = activity;
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated only when nothing is recycled; a reused row just gets its text
        // replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(((FilterOption) options.get(position)).name);
        return convertView;
    }
}
