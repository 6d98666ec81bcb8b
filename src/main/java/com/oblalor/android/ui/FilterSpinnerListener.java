/*
 * Spinner counterpart to the tap handler for filter choices. When an item is chosen, it takes the
 * FilterOption at that position from the adapter, stores it as the FilterView's selected option
 * and calls onSelectionChanged(false). When the selection is cleared, it does nothing.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.FilterSpinnerAdapter;

final class FilterSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FilterView filterView;
    final FilterSpinnerAdapter itemAdapter;

    FilterSpinnerListener(FilterView view, FilterSpinnerAdapter pagerAdapter) {
        filterView = view;
        itemAdapter = pagerAdapter;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The adapter has to return a FilterOption for every position, since any other item type
        // makes this cast throw ClassCastException.
        this.filterView.selectedOption = (FilterOption) this.itemAdapter.getItem(position);
        if (!this.filterView.stayOnMap) {
            if (this.filterView.mapListToggle != null) {
                View mapListToggle = this.filterView.mapListToggle;
                FilterOption localFlipOption = this.filterView.selectedOption;
            }
        }
        this.filterView.onSelectionChanged(false);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
