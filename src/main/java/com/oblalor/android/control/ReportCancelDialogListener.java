/*
 * Dialog button handler whose click changes no state in the activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class ReportCancelDialogListener implements DialogInterface.OnClickListener {
    final ReportActivity activity;

    ReportCancelDialogListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
