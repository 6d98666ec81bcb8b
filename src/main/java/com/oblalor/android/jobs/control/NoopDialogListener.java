/*
 * Dialog button listener for JobsPostContentActivity that takes no action when clicked, for
 * buttons that need only the dialog's own handling.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
    final JobsPostContentActivity activity;

    NoopDialogListener(final JobsPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // noop
    }
}
