/*
 * Dialog button listener that dismisses the activity's noResumeDialog when one exists; a null
 * dialog makes the click do nothing.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final JobsPostContentActivity activity;

    DismissDialogListener(final JobsPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.noResumeDialog != null) {
            activity.noResumeDialog.dismiss();
        }
    }
}
