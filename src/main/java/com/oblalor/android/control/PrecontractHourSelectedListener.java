/*
 * Stores the interval picked in the interval spinner into the activity's intervalMinutes, taken
 * from the picked option's label.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.lib.util.ImageUrlUtils;

final class PrecontractHourSelectedListener implements AdapterView.OnItemSelectedListener {
    final PrecontractRefreshActivity activity;
    final String[] options;

    PrecontractHourSelectedListener(PrecontractRefreshActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, so picking the first entry leaves intervalMinutes unchanged; the
        // upper bound keeps the index inside options.
        if (position > 0 && position < options.length) {
            // Drop the two-character unit suffix from the option label
            String intervalTemp = options[position].substring(0, options[position].length() - 2);
            activity.intervalMinutes = ImageUrlUtils.parseInt(intervalTemp
                    , 0);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
