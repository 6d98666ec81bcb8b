/*
 * Handles the create-resume button of the resume chooser by dismissing the dialog and opening
 * resume publishing through JobPostListActivity.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ui.ResumeChooseDialog;

/**
 * "创建新简历" of the resume chooser: closes it and opens resume publishing.
 */
final class ResumeNegativeListener implements View.OnClickListener {
    final JobPostListActivity activity;
    final ResumeChooseDialog dialog;

    ResumeNegativeListener(JobPostListActivity activity, ResumeChooseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The chooser is dismissed first, so it is gone when the user comes back from publishing.
        dialog.dismiss();
        JobPostListActivity.showPublishResume(activity, 4);
    }
}
