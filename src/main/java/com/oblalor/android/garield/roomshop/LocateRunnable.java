package com.oblalor.android.garield.roomshop;

/**
 * A second after a locate request the map centre is looked up, if there is one.
 */
final class LocateRunnable implements Runnable {
    final MapActivity activity;

    LocateRunnable(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.resetDelayScheduled(false);
        if (activity.isFinishing()) {
            return;
        }
        if (activity.mapCenter != null) {
            activity.searchCityByMapCenter(activity.mapCenter.latitude, activity.mapCenter.longitude);
        } else {
            activity.runUpdateOnUiThread();
        }
    }
}
