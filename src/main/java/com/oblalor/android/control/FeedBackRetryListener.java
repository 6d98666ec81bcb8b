/*
 * Dialog button listener that calls FeedBackActivity.submitFeedback again for the held activity,
 * so a dialog button can resend the feedback.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackRetryListener implements android.content.DialogInterface.OnClickListener {
    FeedBackRetryListener(FeedBackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    final FeedBackActivity activity;

    public final void onClick(DialogInterface dialoginterface, int i) {
        FeedBackActivity.submitFeedback(activity);
    }
}
