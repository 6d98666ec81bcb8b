/*
 * View click handler that hands its feedback activity to the static
 * FeedbackActivity.submitFeedback.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        FeedbackActivity.submitFeedback(activity);
    }
}
