/*
 * Adapts the shared ItemAdapter for the tag picker. Rows show a drill-down icon only below the
 * second level, and entering a level drops a leading 全部 child.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.ui.FilterItem;
import com.oblalor.android.lib.ui.ItemAdapter;

import java.util.ArrayList;

/**
 * 二手标签的适配器
 */
final class TagPickerListAdapter extends ItemAdapter {
    final TagPickerDialog owner;

    TagPickerListAdapter(TagPickerDialog owner, Context context, FilterItem defaultItem) {
        super(context, defaultItem);
        this.owner = owner;
    }

    // 获取指定位置的view
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        FilterItem item = (FilterItem) this.getItem(position);
        // Level is read from the owner's adapter, which populateList sets to this instance. At
        // level 1 a row with children gets the icon, while at level 2 none do, matching
        // setMaxLevel(2).
        boolean showRightIcon = item != null
                && item.getChildren() != null
                && item.getChildren().size() > 0
                && this.owner.adapter.getLevel() < 2; // if has children and level is below 2
        v.findViewById(R.id.right_icon).setVisibility(showRightIcon ? View.VISIBLE : View.GONE);    // set if need click edge icon
        return v;
    }

    @Override
    public final void setCurrentItem(FilterItem item) {
        if (item != null && item.getChildren() != null) {
            ArrayList<FilterItem> children = item.getChildren();
            // Removed only when another child remains: [全部, A, B] becomes [A, B], but a lone [全部]
            // stays. The item's own child list is edited, so the entry stays gone on later visits.
            if (children.size() > 1 && children.get(0).getText().startsWith("全部")) {
                children.remove(0);
            }
        }

        super.setCurrentItem(item);
    }
}
