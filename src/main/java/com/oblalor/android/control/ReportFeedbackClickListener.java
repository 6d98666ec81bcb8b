package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.DataCore;

/**
 * Dialog button that sends feedback with the category and post ids and the fixed text "feedback".
 */
final class ReportFeedbackClickListener implements DialogInterface.OnClickListener {
    final ReportActivity activity;

    ReportFeedbackClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DataCore.submitFeedback(activity.categoryId, activity.postId, "feedback");
    }
}
