package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * Create-resume row of the resume dialog: closes it and opens resume publishing; the new resume
 * comes back under request code 5 and is delivered.
 */
final class CreateResumeClickListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;

    CreateResumeClickListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.resumeDialog.dismiss();
        JobsPostDetailActivity.openResumePopup(activity, 4);
    }
}
