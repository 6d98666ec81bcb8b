package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * "快速写简历" of the batch delivery prompt: opens resume publishing; the published resume comes
 * back under request code 5 and is delivered.
 */
final class NewResumeListener implements DialogInterface.OnClickListener {
    final JobPostListActivity activity;

    NewResumeListener(JobPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JobPostListActivity.markNewResumeMode(activity, 1);
        JobPostListActivity.showPublishResume(activity, 4);
    }
}
