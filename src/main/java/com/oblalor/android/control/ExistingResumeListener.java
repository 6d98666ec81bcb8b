package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * "选择已有简历" of the batch delivery prompt: logs in and offers the user's resumes.
 */
final class ExistingResumeListener implements DialogInterface.OnClickListener {
    final JobPostListActivity activity;

    ExistingResumeListener(JobPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.loadResumes();
    }
}
