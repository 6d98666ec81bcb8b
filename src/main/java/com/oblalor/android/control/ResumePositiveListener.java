package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ui.ResumeChooseDialog;

/**
 * "投递" of the resume chooser: delivers the checked resume to the picked jobs; without one the
 * chooser stays open.
 */
final class ResumePositiveListener implements View.OnClickListener {
    final JobPostListActivity activity;
    final ResumeChooseDialog dialog;

    ResumePositiveListener(JobPostListActivity activity, ResumeChooseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (activity.selectedJob == null) {
            activity.toast("请选择简历");
            return;
        }
        dialog.dismiss();
        JobPostListActivity.sendSelectedResume(activity, activity.selectedJob);
    }
}
