/*
 * Runs after a lookup. It hides the progress views, then either shows the city and address and
 * enables the done button, or shows the failure text.
 */
package com.oblalor.android.garield.roomshop;

import android.view.View;

/**
 * Shows the looked-up place and lets the user take it.
 */
final class UiUpdateRunnable implements Runnable {
    final MapActivity activity;

    UiUpdateRunnable(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.progressBar.setVisibility(View.GONE);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            // The reference is cleared after dismissing, so a later update does not dismiss the
            // same dialog again.
            activity.clearProgressDialog(null);
        }
        if (activity.locationInfo != null) {
            activity.nameView.setText(activity.cityName);
            activity.messageView.setText(activity.locationInfo.getAddress());
            // Opaque black text marks the done button as active once a place is known.
            activity.doneButton.setTextColor(0xff000000);
            activity.doneButton.setClickable(true);
        } else {
            activity.messageView.setText("定位失败");
        }
    }
}
