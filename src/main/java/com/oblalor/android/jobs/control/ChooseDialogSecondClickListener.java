/*
 * Closes the resume chooser and opens resume publishing through openResumePopup with the argument
 * 4.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

import com.oblalor.android.ui.ResumeChooseDialog;

/**
 * "创建新简历" of the resume chooser: closes it and opens resume publishing.
 */
final class ChooseDialogSecondClickListener implements View.OnClickListener {
    final JobsPostDetailActivity activity;
    final ResumeChooseDialog dialog;

    ChooseDialogSecondClickListener(JobsPostDetailActivity activity, ResumeChooseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Unlike the submit buttons, this path needs no chosen resume and leaves submitState as it
        // is.
        JobsPostDetailActivity.openResumePopup(activity, 4);
    }
}
