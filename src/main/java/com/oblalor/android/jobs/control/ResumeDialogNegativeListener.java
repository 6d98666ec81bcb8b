package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * "快速写简历" of the quick-delivery dialog: opens resume publishing; the new resume comes back
 * under request code 5 and is delivered.
 */
final class ResumeDialogNegativeListener implements DialogInterface.OnClickListener {
    final JobsPostDetailActivity activity;

    ResumeDialogNegativeListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JobsPostDetailActivity.openResumePopup(activity, 4);
    }
}
