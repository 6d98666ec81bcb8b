/*
 * Dialog button listener that dismisses noResumeDialog when present and then calls
 * exitPostContent; a null dialog skips only the dismissal, and exitPostContent still runs.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class PostContentExitListener implements DialogInterface.OnClickListener {
    final JobsPostContentActivity activity;

    PostContentExitListener(final JobsPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.noResumeDialog != null) {
            activity.noResumeDialog.dismiss();
        }
        activity.exitPostContent();
    }
}
