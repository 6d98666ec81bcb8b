package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Back on the toolbox's progress dialog: the dialog is gone, so the screen forgets it.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DonkeyGalleryActivity activity;

    DialogCancelListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.dialog = null;
    }
}
