package com.oblalor.android.garield.searchroom;

import android.text.TextUtils;
import android.view.View;

/**
 * A second after locating started: a place found in the last ten minutes is used, otherwise
 * locating stops.
 */
final class LocateRunnable implements Runnable {
    final PublicRequestActivity activity;
    final View view;

    LocateRunnable(PublicRequestActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        if (!activity.isLocating) {
            return;
        }
        if (!TextUtils.isEmpty(activity.locationAddress)) {
            PublicRequestActivity.clearLocating(activity, false);
            activity.locationMode = 1;
            PublicRequestActivity.saveLocation(activity);
            activity.updateLocationView(view, activity.locationAddress);
        } else {
            PublicRequestActivity.stopLocation(activity, view);
        }
    }
}
