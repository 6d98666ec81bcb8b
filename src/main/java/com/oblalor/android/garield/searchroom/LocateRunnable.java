/*
 * Runs the locating step and also serves as the LocationService callback. A run with no known
 * address asks for a fix with this object as callback. onLocated stores the address and
 * coordinates, then calls run again, which now finds the address and finishes: locating is
 * cleared, locationMode set to 1, the place saved and shown. A failed fix, or one with no address,
 * goes to stopLocation.
 */
package com.oblalor.android.garield.searchroom;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationService;

/**
 * A second after locating started: a place found in the last ten minutes is used, otherwise the
 * phone's location fix is looked up; without a place locating stops.
 */
final class LocateRunnable implements Runnable, LocationService.Callback {
    final PublicRequestActivity activity;
    final View view;

    LocateRunnable(PublicRequestActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        // Locating may have been stopped by a tap before this delayed run, so nothing is done
        // then.
        if (!activity.isLocating) {
            return;
        }
        // No address yet, so a fix is requested and the rest waits for onLocated or onFailed.
        if (TextUtils.isEmpty(activity.locationAddress)) {
            LocationService.getInstance().requestLocation(this);
            return;
        }
        PublicRequestActivity.clearLocating(activity, false);
        // Mode is set before saveLocation so that the saved state includes it.
        activity.locationMode = 1;
        PublicRequestActivity.saveLocation(activity);
        activity.updateLocationView(view, activity.locationAddress);
    }

    @Override
    public final void onLocated(LocationInfo location) {
        // A fix without an address counts as a failure, so run never sees an empty address coming
        // from here.
        if (TextUtils.isEmpty(location.getAddress())) {
            onFailed();
            return;
        }
        // Coordinates are kept as strings; the address is set before run, so its empty-address
        // branch is skipped.
        activity.locationAddress = location.getAddress();
        activity.locationLatStr = String.valueOf(location.getLatitude());
        activity.locationLonStr = String.valueOf(location.getLongitude());
        run();
    }

    @Override
    public final void onFailed() {
        // Both failure paths end here, with the view the locating started from.
        PublicRequestActivity.stopLocation(activity, view);
    }
}
