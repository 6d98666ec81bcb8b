/*
 * Closes the recommended-app prompt held in the gallery activity's dialog field and does nothing
 * else.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Cancel of the recommended-app dialog.
 */
final class RecommendCancelListener implements View.OnClickListener {
    final DonkeyGalleryActivity activity;

    RecommendCancelListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.dismiss();
    }
}
