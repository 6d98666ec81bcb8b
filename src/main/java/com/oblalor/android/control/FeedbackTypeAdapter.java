/*
 * Feeds the feedback spinner straight from the activity's typeList, reading it on every call, so
 * the adapter keeps no copy. The closed view and the drop-down rows both go through one bind step
 * that reuses or inflates a platform layout and shows the item's text.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Spinner adapter over the activity's current typeList.
 */
final class FeedbackTypeAdapter extends BaseAdapter {
    final Context context;
    final FeedbackNewActivity activity;

    FeedbackTypeAdapter(Context context, FeedbackNewActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner has no rows while no list is set.
        return activity.typeList == null ? 0 : activity.typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // Both platform layouts have a TextView as their root, which makes the cast hold; a
        // recycled view keeps its layout and only gets new text.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        // The shown text is the element's toString.
        view.setText(getItem(position).toString());
        return view;
    }
}
