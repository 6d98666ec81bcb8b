/*
 * Runnable that calls GJMapActivity.resetCategoryLoad with false for its activity, so the reset
 * can be posted or scheduled.
 */
package com.oblalor.android.control;

final class MapRefreshRunnable implements Runnable {
    final GJMapActivity activity;

    MapRefreshRunnable(GJMapActivity paramGJMapActivity) {
        activity = paramGJMapActivity;
    }

    @Override
    public void run() {
        GJMapActivity.resetCategoryLoad(activity, false);
    }
}
