package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * "选择已有简历" of the quick-delivery dialog: logs in (request 4) and then loads the resumes.
 */
final class ResumeDialogPositiveListener implements DialogInterface.OnClickListener {
    final JobsPostDetailActivity activity;

    ResumeDialogPositiveListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.setImResult();
    }
}
