/*
 * Submits the application using postDetailData as the chosen resume; without one it shows a toast
 * and keeps the chooser open.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ui.ResumeChooseDialog;

/**
 * "投递" of the resume chooser: delivers the checked resume; without one the chooser stays open.
 */
final class ChooseDialogSingleClickListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;
    final ResumeChooseDialog dialog;

    ChooseDialogSingleClickListener(JobsPostDetailActivity activity, ResumeChooseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (activity.postDetailData == null) {
            activity.toast("请选择简历");
            return;
        }
        // Dismissal and the change of submitState to 1 happen only once a resume is present, and
        // both precede the submission call.
        dialog.dismiss();
        activity.submitState = 1;
        JobsPostDetailActivity.submitApplication(activity, activity.postDetailData);
    }
}
