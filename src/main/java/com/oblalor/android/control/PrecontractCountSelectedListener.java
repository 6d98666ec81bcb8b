/*
 * Stores the number picked in the count spinner into the activity's intervalCount, taken from the
 * picked option's label.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.lib.util.ImageUrlUtils;

final class PrecontractCountSelectedListener implements AdapterView.OnItemSelectedListener {
    final PrecontractRefreshActivity activity;
    final String[] options;

    PrecontractCountSelectedListener(PrecontractRefreshActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, so picking the first entry leaves intervalCount unchanged; the
        // upper bound keeps the index inside options.
        if (position > 0 && position < options.length) {
            // Drop the one-character unit suffix from the option label
            String countTemp = options[position].substring(0, options[position].length() - 1);
            activity.intervalCount = ImageUrlUtils.parseInt(countTemp, 0);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
