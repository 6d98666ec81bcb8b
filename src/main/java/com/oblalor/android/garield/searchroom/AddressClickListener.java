/*
 * Creates the place picker on the first click and reuses it afterwards, so one picker dialog
 * serves every click on the address row.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

import com.oblalor.android.garield.widget.LocationPicker;

/**
 * The address row opens the place picker.
 */
final class AddressClickListener implements View.OnClickListener {
    final PublicRequestActivity activity;

    AddressClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.locationPicker == null) {
            activity.locationPicker = new LocationPicker(activity, 2);
        }
        activity.locationPicker.dialog.show();
    }
}
