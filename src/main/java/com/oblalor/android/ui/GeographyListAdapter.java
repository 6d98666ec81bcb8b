/*
 * Extends the shared ItemAdapter for the geography picker. It reuses the rows built by ItemAdapter
 * but decides for each row whether to show the right icon that marks a deeper level.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.ItemAdapter;

import java.util.ArrayList;

final class GeographyListAdapter extends ItemAdapter {
    final GeographyPickerDialog owner;

    GeographyListAdapter(GeographyPickerDialog owner, Context context, FilterItem defaultFilter) {
        super(context, defaultFilter);
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // super builds or recycles the row, so the icon visibility is set on every call; a
        // recycled view would otherwise keep the previous row's state.
        View v = super.getView(position, convertView, parent);
        final FilterItem item = (FilterItem) this.getItem(position);
        ArrayList<FilterItem> children = null;
        if (item != null) {
            children = item.getChildren();    // get all children items
        }
        // The icon shows only when there is at least one child and the children are not a single
        // entry whose text starts with 全. For example, two children show it, and one child
        // starting with 全 hides it.
        boolean showRightIcon = item != null
                && children != null
                && children.size() > 0
                && (children.size() != 1 || !children.get(0).getText().startsWith("全"));    // has children, and not only a single "全..." child
        v.findViewById(R.id.right_icon).setVisibility(showRightIcon ? View.VISIBLE : View.GONE);    // set if need click edge icon
        return v;
    }

}
