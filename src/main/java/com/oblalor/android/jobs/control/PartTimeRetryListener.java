/*
 * Retry button of the network-failure dialog posted by PartTimeHandler; it shows the progress
 * indicator and calls requestCategories again on the handler's activity.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class PartTimeRetryListener implements DialogInterface.OnClickListener {
    final PartTimeHandler handler;

    PartTimeRetryListener(final PartTimeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        handler.activity.showProgress(true);
        handler.activity.requestCategories();
    }
}
