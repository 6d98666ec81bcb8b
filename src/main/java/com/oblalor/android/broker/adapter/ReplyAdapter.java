/*
 * List adapter for quick replies: setItems swaps in a Vector of strings and refreshes, and each
 * row is a platform simple_list_item_1 TextView showing one string.
 */
package com.oblalor.android.broker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.lib.ui.GJBaseAdapter;

import java.util.Vector;

/**
 * 快捷回复列表，每行一条回复
 */
public final class ReplyAdapter extends GJBaseAdapter {
    private Vector items;

    public ReplyAdapter(Context context) {
        super(context);
    }

    public final void setItems(Vector items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final int getCount() {
        // Before setItems the list counts as empty, so the list does not ask getItem or getView
        // for rows of a null Vector.
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText((String) items.get(position));
        return convertView;
    }
}
