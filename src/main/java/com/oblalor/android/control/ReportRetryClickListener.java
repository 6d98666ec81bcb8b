/*
 * Dialog button handler that submits the report again through ReportActivity.submitReport, the
 * same call the submit button makes.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class ReportRetryClickListener implements DialogInterface.OnClickListener {
    final ReportActivity activity;

    ReportRetryClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ReportActivity.submitReport(activity);
    }
}
