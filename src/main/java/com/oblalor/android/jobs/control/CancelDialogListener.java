/*
 * Dialog button listener for JobsPostContentActivity that does nothing on click, so pressing the
 * button has only the dialog's own effect.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final JobsPostContentActivity activity;

    CancelDialogListener(final JobsPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // noop
    }
}
