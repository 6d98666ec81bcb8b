/*
 * Carries out a resume deletion once the user confirms the dialog that ResumeListHandler shows for
 * message 24. It shows a progress dialog and passes the stored list position to
 * ResumeListFragment.deleteResume.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;

final class DeleteResumeConfirmListener implements DialogInterface.OnClickListener {
    final ResumeListHandler handler;
    final int position;

    DeleteResumeConfirmListener(ResumeListHandler resumeListHandler, int i) {
        this.handler = resumeListHandler;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.handler.fragment.activity.showProgressDialog("提交中……", true);
        ResumeListFragment.deleteResume(this.handler.fragment, this.position);
    }
}
