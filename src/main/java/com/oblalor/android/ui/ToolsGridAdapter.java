/*
 * Grid adapter over a Vector of ToolItem entries, each shown as a centered TextView with the
 * tool's name.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.data.datamodel.ToolItem;

import java.util.Vector;

/**
 * Grid cells of the toolbox: the tool's name, marked when the tool is new.
 */
public class ToolsGridAdapter extends BaseAdapter {
    private final Context context;
    private final Vector tools;

    public ToolsGridAdapter(Context context, Vector tools) {
        this.context = context;
        // A null vector becomes an empty one, so the grid shows no cells.
        this.tools = tools != null ? tools : new Vector();
    }

    @Override
    public int getCount() {
        return tools.size();
    }

    @Override
    public Object getItem(int position) {
        return tools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; padding is in raw pixels.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 24, 8, 24);
        // Each element must be a ToolItem or this cast throws ClassCastException.
        ToolItem tool = (ToolItem) tools.get(position);
        // A new tool gets " 新" after its name, so a tool named "Scan" shows "Scan 新".
        view.setText(tool.isNew() ? tool.getName() + " 新" : tool.getName());
        return view;
    }
}
