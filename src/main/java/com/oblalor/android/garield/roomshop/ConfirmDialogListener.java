/*
 * Dismisses the dialog and opens the system's location source settings screen, leaving the map
 * activity open behind it.
 */
package com.oblalor.android.garield.roomshop;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Locating failed: the system's location settings open.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final MapActivity activity;

    ConfirmDialogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
