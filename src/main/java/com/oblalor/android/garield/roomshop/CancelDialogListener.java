package com.oblalor.android.garield.roomshop;

import android.content.DialogInterface;

/**
 * Locating failed and the user does not want to fix it: the map closes.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MapActivity activity;

    CancelDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
