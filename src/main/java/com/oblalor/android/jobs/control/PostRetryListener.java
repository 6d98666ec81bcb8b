/*
 * Retry button listener that calls deliverResume on JobsPostContentActivity again when the
 * dialog's retry button is pressed.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class PostRetryListener implements DialogInterface.OnClickListener {
    final JobsPostContentActivity activity;

    PostRetryListener(final JobsPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.deliverResume();
    }
}
