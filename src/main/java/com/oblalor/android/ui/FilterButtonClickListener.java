package com.oblalor.android.ui;

import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.data.datamodel.FilterCondition;
import com.oblalor.android.data.datamodel.Option;

/**
 * One button of a FilterPanel button group: it becomes the only selected button of its group,
 * which collectFilters reads back, and its option name is kept in paramMap under the condition key.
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
        ViewGroup group = (ViewGroup) v.getParent();
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setSelected(group.getChildAt(i) == v);
        }
        panel.paramMap.put(condition.getKey(), ((Option) v.getTag()).getName());
    }
}
