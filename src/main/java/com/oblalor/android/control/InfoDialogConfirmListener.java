/*
 * Closes the activity's current dialog when OK is clicked.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * OK of the toolbox's info dialog.
 */
final class InfoDialogConfirmListener implements View.OnClickListener {
    final DonkeyGalleryActivity activity;

    InfoDialogConfirmListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Reads activity.dialog at click time, so whichever dialog is stored then is closed.
        activity.dialog.dismiss();
    }
}
