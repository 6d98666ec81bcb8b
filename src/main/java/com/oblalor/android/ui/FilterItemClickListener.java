/*
 * Handles a tap on one option view in a row of filter choices. It deselects every child of the
 * tapped view's parent, selects the tapped view, stores the FilterOption from its tag on the
 * FilterView, and then calls onSelectionChanged(false) there.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.view.ViewGroup;

import com.oblalor.android.data.datamodel.FilterOption;

final class FilterItemClickListener implements View.OnClickListener {
    final FilterView filterView;

    FilterItemClickListener(FilterView view) {
        filterView = view;
    }

    @Override
    public final void onClick(View v) {
        ViewGroup vg = (ViewGroup) v.getParent();
        int count = vg.getChildCount();
        // Clearing all children first, the tapped one included, leaves exactly one selected child
        // once the tapped view is re-selected below.
        for (int i = 0; i < count; i++) {
            vg.getChildAt(i).setSelected(false);
        }
        v.setSelected(true);
        // The view's tag must hold a FilterOption, or this cast throws ClassCastException.
        filterView.selectedOption = (FilterOption) v.getTag();
        if (!filterView.stayOnMap) {
            if (filterView.mapListToggle != null) {
                View mapListToggle = filterView.mapListToggle;
                FilterOption localFlipOption = filterView.selectedOption;
            }
        }
        filterView.onSelectionChanged(false);
    }
}
