/*
 * Copies each spinner selection into the panel's paramMap under the condition's key, as the
 * selected item's string form, replacing any earlier value for that key.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.datamodel.FilterCondition;
import com.oblalor.android.lib.ui.FilterSpinnerAdapter;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final FilterPanel panel;
    final FilterCondition category;
    final FilterSpinnerAdapter adapter;

    SpinnerSelectionListener(FilterPanel panel, FilterCondition category, FilterSpinnerAdapter adapter) {
        this.panel = panel;
        this.category = category;
        this.adapter = adapter;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        panel.paramMap.put(category.getKey(), adapter.getItem(position).toString());
    }

    /**
     * When the selection is cleared, the last stored value stays in paramMap.
     */
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
