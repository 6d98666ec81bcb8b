/*
 * When run, asks LocationService for the user's position with itself as the callback. A location
 * fix opens the tool at the stored position with that location, and a failure posts an MSG_INFO
 * message with "定位失败，请稍后重试" to the activity's handler.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationService;

/**
 * Finds the user's position and opens the tool at it.
 */
final class LocateTask implements Runnable, LocationService.Callback {
    final DonkeyGalleryActivity activity;
    /**
     * Index of the tool to open once the location arrives.
     */
    final int position;

    LocateTask(DonkeyGalleryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        LocationService.getInstance().requestLocation(this);
    }

    @Override
    public final void onLocated(LocationInfo location) {
        DonkeyGalleryActivity.openToolWithLocation(activity, position, location);
    }

    @Override
    public final void onFailed() {
        DonkeyGalleryActivity.sendHandlerMessage(activity, ToolsHandler.MSG_INFO, 0, 0, "定位失败，请稍后重试");
    }
}
