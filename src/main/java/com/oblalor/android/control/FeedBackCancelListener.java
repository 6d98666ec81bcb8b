/*
 * Cancel listener bound to a FeedBackActivity whose onCancel does nothing, so cancelling the
 * dialog leaves the activity as it is.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackCancelListener implements android.content.DialogInterface.OnCancelListener {
    FeedBackCancelListener(FeedBackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    final FeedBackActivity activity;

    public final void onCancel(DialogInterface dialoginterface) {
    }
}
