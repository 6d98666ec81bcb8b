/*
 * Shows a list as rows of plain text, one row per element, using each element's toString. The list
 * is held by reference, not copied, so outside changes show up on the next redraw.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.broker.R;

import java.util.List;

public final class SimpleTextAdapter extends BaseAdapter
{
    private Context context;

    private List items;

    public SimpleTextAdapter(Context c, List items)
    {
        this.context = c;
        this.items = items;
    }
    
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // Row ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the view to it.
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_simple_text, viewGroup, false);
        }

        // get title text view
        TextView title = (TextView) view.findViewById(R.id.text);

        title.setText(this.getItem(position).toString());

        return view;
    }
}
