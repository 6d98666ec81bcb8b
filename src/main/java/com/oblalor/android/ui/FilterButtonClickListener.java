package com.oblalor.android.ui;

import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.data.datamodel.FilterCondition;
import com.oblalor.android.data.datamodel.Option;

/**
 * Option buttons of one filter row: the clicked button becomes the only selected one in its row,
 * which collectFilters reads, and its option name is stored under the condition key.
 */
final class FilterButtonClickListener implements View.OnClickListener {
    final FilterPanel panel;
    final FilterCondition condition;

    FilterButtonClickListener(FilterPanel panel, FilterCondition condition) {
        this.panel = panel;
        this.condition = condition;
    }

    @Override
    public final void onClick(View v) {
        ViewGroup row = (ViewGroup) v.getParent();
        for (int i = 0, count = row.getChildCount(); i < count; i++) {
            View child = row.getChildAt(i);
            child.setSelected(child == v);
        }
        panel.paramMap.put(condition.getKey(), ((Option) v.getTag()).getName());
    }
}
