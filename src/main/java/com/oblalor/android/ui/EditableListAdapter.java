/*
 * Rows come from the base adapter. getView then puts a click listener on the view with
 * checkIconId. A tap toggles the row's item in selectedMap, sets the icon's selected state to
 * match and notifies the listener. selectAll, clearSelection and setEditMode refresh the whole
 * list, while a single toggle changes only the tapped icon.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.lib.ui.AdapterViewFactory;
import com.oblalor.android.lib.ui.ItemListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * List adapter with an edit mode: in edit mode a tap on a row's check icon selects or unselects
 * its item. Selected items are the keys of the selected map.
 */
public class EditableListAdapter extends ItemListAdapter {
    private final int checkIconId;
    private boolean editMode;
    /**
     * Items are the keys, so items that are equal by equals share one entry.
     */
    private final HashMap selectedMap = new HashMap();
    private OnEditStateChangeListener listener;

    public EditableListAdapter(Context context, List items, AdapterViewFactory factory, int checkIconId) {
        super(context, items, factory);
        this.checkIconId = checkIconId;
    }

    public final boolean isEditMode() {
        return editMode;
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public final HashMap getSelectedMap() {
        return selectedMap;
    }

    public final void clearSelection() {
        selectedMap.clear();
        notifyDataSetChanged();
    }

    public final void selectAll() {
        for (int i = 0; i < getCount(); i++) {
            // Every item from getItem is put in; duplicates collapse into one key.
            selectedMap.put(getItem(i), Boolean.TRUE);
        }
        notifyDataSetChanged();
    }

    public final void setOnEditStateChangeListener(OnEditStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final Object item = getItem(position);
        // A new listener is set on every bind so it captures the item now at this position, since
        // recycled views move between positions.
        view.findViewById(checkIconId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null from remove means the item was not selected, so it is added. That toggles
                // the item with a single lookup.
                if (selectedMap.remove(item) == null) {
                    selectedMap.put(item, Boolean.TRUE);
                }
                v.setSelected(selectedMap.containsKey(item));
                if (listener != null) {
                    listener.onEditStateChanged();
                }
            }
        });
        return view;
    }
}
