/*
 * List adapter for the form's filter groups: each row shows a FilterGroup's title in the
 * platform's simple_list_item_1 layout.
 */
package com.oblalor.android.garield.searchroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.data.datamodel.FilterGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The room-count (or share-mode) group of the form, one row per group.
 */
final class FilterListAdapter extends BaseAdapter {
    final PublicRequestActivity activity;
    /**
     * Stays null until init() or setFilters() sets it. getCount treats null as empty, so the list
     * shows no rows rather than failing.
     */
    private List filters;

    FilterListAdapter(PublicRequestActivity activity, byte unused) {
        this.activity = activity;
    }

    final void init() {
        filters = new ArrayList();
    }

    /**
     * Replaces the list reference and notifies observers, so the attached view asks getCount and
     * getView again.
     */
    final void setFilters(List filters) {
        this.filters = filters;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows for a null list means getItem and getView are never asked for a position.
        return filters == null ? 0 : filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is offered; a recycled row just gets its
        // text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(((FilterGroup) filters.get(position)).title);
        return convertView;
    }
}
