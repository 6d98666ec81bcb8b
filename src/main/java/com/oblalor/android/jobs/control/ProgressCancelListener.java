/*
 * Runs when the posting progress dialog from PostContentHandler is cancelled: it logs tracker
 * event 38 with label "36" and calls setProgressShown(true) on the handler's activity.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final PostContentHandler handler;

    ProgressCancelListener(final PostContentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ClientApplication.getAnalyticsTracker().trackEvent(38,
                "36");
        handler.activity.setProgressShown(true);
    }
}
