/*
 * Submits the report when clicked through ReportActivity.submitReport, the call the retry button
 * also makes.
 */
package com.oblalor.android.control;

import android.view.View;

final class ReportSubmitClickListener implements View.OnClickListener {
    final ReportActivity activity;

    ReportSubmitClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ReportActivity.submitReport(activity);
    }
}
