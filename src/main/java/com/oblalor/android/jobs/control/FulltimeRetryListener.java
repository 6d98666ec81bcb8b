/*
 * Reruns the failed full-time categories request when the dialog button is pressed; the callback's
 * retry brings the loading view back before resending.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * Retry button of the failed full-time categories request.
 */
final class FulltimeRetryListener implements DialogInterface.OnClickListener {
    final FulltimeDataCallback callback;

    FulltimeRetryListener(FulltimeDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.retry();
    }
}
