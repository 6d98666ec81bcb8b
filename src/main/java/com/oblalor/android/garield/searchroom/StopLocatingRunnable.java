/*
 * Sets the given location row back to the text 重新定位 through updateLocationView; the view is
 * captured at construction so the runnable can be posted later.
 */
package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * Locating stopped: the location row offers it again.
 */
final class StopLocatingRunnable implements Runnable {
    final PublicRequestActivity activity;
    final View view;

    StopLocatingRunnable(PublicRequestActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        activity.updateLocationView(view, "重新定位");
    }
}
