/*
 * Supplies the rows of one CascadePopupWindow column and remembers which row is selected, drawing
 * that row with a pressed background. There are two styles: the first column's adapter is switched
 * to bg_item1_filter_popup, while adapters created later keep bg_item2_filter_popup.
 */
package com.oblalor.android.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalor.android.broker.R;

import java.util.ArrayList;
import com.oblalor.android.lib.ui.FilterItem;

final class FilterListAdapter extends BaseAdapter {
    final CascadePopupWindow owner;
    private ArrayList items;
    private int itemBackground;
    /**
     * Row index drawn as selected, or -1 for none.
     */
    private int selectedPosition;

    public FilterListAdapter(CascadePopupWindow owner, ArrayList items) {
        this.itemBackground = R.drawable.bg_item2_filter_popup;
        this.selectedPosition = -1;
        this.owner = owner;
        this.items = items;
    }

    /**
     * New items drop the old selection, because its index would point into a different list.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
        this.selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    public final void setItemBackground(int itemBackground) {
        this.itemBackground = R.drawable.bg_item1_filter_popup;
    }

    /**
     * Notifies the list so that visible rows redraw with the new highlight.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * The item list must be non-null, or this call throws.
     */
    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(owner.context).inflate(R.layout.item_filter_list, parent, false);
            view.setBackgroundResource(itemBackground);
            viewHolder = new ViewHolder();
            viewHolder.text = ((TextView) view.findViewById(R.id.text));
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        com.oblalor.android.lib.ui.FilterItem item = (com.oblalor.android.lib.ui.FilterItem) getItem(position);
        viewHolder.text.setText(item.getText());

        // Text color and background are reset on every bind, because a recycled row may still show
        // the look of a previously selected row.
        if (position == selectedPosition) {
            if (itemBackground == R.drawable.bg_item1_filter_popup) {
                viewHolder.text.setTextColor(-12566464);
                view.setBackgroundResource(R.drawable.item1_filter_popup_pressed);
            } else {
                viewHolder.text.setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.item2_filter_popup_pressed);
            }
        } else if (itemBackground == R.drawable.bg_item1_filter_popup) {
            viewHolder.text.setTextColor(-12566464);
            view.setBackgroundResource(itemBackground);
        } else {
            // Unselected rows in the second style take a color state list, so their text color
            // follows the view's state.
            viewHolder.text.setTextColor(owner.context.getResources().getColorStateList(R.color.text_color_gray_turn_white2));
            view.setBackgroundResource(itemBackground);
        }

        return view;
    }
}
