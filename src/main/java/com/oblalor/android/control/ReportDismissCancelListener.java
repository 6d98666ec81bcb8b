/*
 * On cancel of the report progress dialog, sends statistics event 38 with "36" and sets the
 * activity's submitting flag to true through the handler's activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class ReportDismissCancelListener implements DialogInterface.OnCancelListener {
    final ReportMessageHandler handler;

    ReportDismissCancelListener(ReportMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ClientApplication.getStatistics().sendEvent(38, "36");
        // The activity is reached through the handler that created this listener.
        ReportActivity.setSubmitting(this.handler.activity, true);
    }
}
