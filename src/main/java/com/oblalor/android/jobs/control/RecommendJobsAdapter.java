/*
 * Adapts a raw list of recommended jobs to single-line rows, one per element, with item ids equal
 * to positions. The list is held by reference, so its size at each getCount call decides how many
 * rows there are.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 其他推荐职位列表：每项是一个Bundle，显示其"title"。
 */
final class RecommendJobsAdapter extends BaseAdapter {
    final RecommendJobsActivity activity;
    private final LayoutInflater inflater;
    private final ArrayList jobs;

    RecommendJobsAdapter(RecommendJobsActivity activity, Context context, ArrayList jobs) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.jobs = jobs;
    }

    @Override
    public final int getCount() {
        return jobs.size();
    }

    @Override
    public final Object getItem(int position) {
        return jobs.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are. The cast holds because every view this adapter
        // creates comes from simple_list_item_1, whose root is a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        Object job = jobs.get(position);
        // Non-Bundle elements fall back to String.valueOf, so a null element shows "null". A
        // Bundle without "title" gives null text, which a TextView shows as empty.
        view.setText(job instanceof Bundle ? ((Bundle) job).getString("title") : String.valueOf(job));
        return view;
    }
}
