/*
 * Grid adapter over a Vector of RecommendApp entries, each shown as a centered TextView with its
 * name.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.data.datamodel.RecommendApp;

import java.util.Vector;

/**
 * Grid cells of the apps the toolbox recommends: the app's name.
 */
public class RecommendAppAdapter extends BaseAdapter {
    private final Context context;
    private final Vector apps;

    public RecommendAppAdapter(Context context, Vector apps) {
        this.context = context;
        // A null vector is replaced by an empty one, so the grid just shows no cells.
        this.apps = apps != null ? apps : new Vector();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids aren't stable when the vector changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; padding is in raw pixels.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 24, 8, 24);
        // Every element must be a RecommendApp or this cast throws ClassCastException.
        view.setText(((RecommendApp) apps.get(position)).getName());
        return view;
    }
}
