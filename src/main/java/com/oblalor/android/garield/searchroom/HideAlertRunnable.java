/*
 * Removes the activity's alert dialog (GJActivity.DIALOG_ID_ALERT) when this runnable is run.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.common.GJActivity;

/**
 * Closes the "选择户型/价格/区域" hint two seconds after it was shown.
 */
final class HideAlertRunnable implements Runnable {
    final PublicRequestActivity activity;

    HideAlertRunnable(PublicRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void run() {
        // A finishing activity is left alone, so no dialog call is made on a closing screen.
        if (!activity.isFinishing()) {
            activity.removeDialog(GJActivity.DIALOG_ID_ALERT);
        }
    }
}
