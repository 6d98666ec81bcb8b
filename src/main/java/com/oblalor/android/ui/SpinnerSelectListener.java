package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.ui.FilterSpinnerAdapter;

/**
 * Price spinner pick. The last entry is the custom range: it clears the picked option and shows
 * the min/max fields; any other entry becomes the picked option and hides them.
 */
final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final PriceFilterView view;
    final FilterSpinnerAdapter adapter;

    SpinnerSelectListener(PriceFilterView view, FilterSpinnerAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View v, int position, long id) {
        boolean custom = position == adapter.getCount() - 1;
        view.selectedValue = custom ? null : (FilterOption) adapter.getItem(position);
        view.rangeRow.setVisibility(custom ? View.VISIBLE : View.GONE);
        view.rangeContainer.setVisibility(custom ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
