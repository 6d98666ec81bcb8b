/*
 * View click listener that starts the feedback submission by calling
 * FeedBackActivity.submitFeedback on the held activity.
 */
package com.oblalor.android.control;

import android.view.View;

final class FeedBackSubmitListener implements View.OnClickListener {
    FeedBackSubmitListener(FeedBackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    final FeedBackActivity activity;

    public final void onClick(View view) {
        FeedBackActivity.submitFeedback(activity);
    }
}
