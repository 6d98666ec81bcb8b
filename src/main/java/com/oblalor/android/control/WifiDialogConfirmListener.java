/*
 * Closes the activity's current dialog, then opens the system wifi settings screen. dialog is
 * dereferenced directly, so it must be set when this button is clicked.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * OK of the wifi dialog: opens the wifi settings.
 */
final class WifiDialogConfirmListener implements View.OnClickListener {
    final DonkeyGalleryActivity activity;

    WifiDialogConfirmListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dialog.dismiss();
        activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }
}
