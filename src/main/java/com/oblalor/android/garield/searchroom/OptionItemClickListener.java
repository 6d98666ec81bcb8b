/*
 * Stores the tapped price option as the activity's value for its selected filter, then closes the
 * price dialog.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.datamodel.FilterOption;

import java.util.ArrayList;

/**
 * A picked price becomes the request's price.
 */
final class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final PublicRequestActivity activity;
    /**
     * Must list options in the adapter's order, since the position is used directly as an index.
     */
    final ArrayList options;

    OptionItemClickListener(PublicRequestActivity activity, ArrayList options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilterOption option = (FilterOption) options.get(position);
        // Keyed by selectedFilter's key, so a new pick replaces the earlier one. selectedFilter
        // must be set before the dialog is shown.
        activity.filterValues.put(activity.selectedFilter.key, option);
        activity.customDialog.dismiss();
    }
}
