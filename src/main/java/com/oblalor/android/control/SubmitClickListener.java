/*
 * Forwards a tap on the feedback screen's send button to the static
 * FeedbackNewActivity.submitFeedback for the activity this listener was built with.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Send button of the feedback screen.
 */
final class SubmitClickListener implements View.OnClickListener {
    final FeedbackNewActivity activity;

    SubmitClickListener(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedbackNewActivity.submitFeedback(activity);
    }
}
