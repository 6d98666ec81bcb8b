/*
 * One button toggles locating: it starts it when idle and stops it while isLocating is true.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * Starts locating, or stops it while it runs.
 */
final class LocationClickListener implements View.OnClickListener {
    final PublicRequestActivity activity;

    LocationClickListener(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The tapped view is passed on so that start and stop can update the same button.
        if (activity.isLocating) {
            PublicRequestActivity.stopLocation(activity, v);
        } else {
            PublicRequestActivity.startLocation(activity, v);
        }
    }
}
