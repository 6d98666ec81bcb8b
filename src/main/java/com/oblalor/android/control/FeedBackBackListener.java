/*
 * Cancel listener for a FeedBackActivity dialog: cancelling the dialog, for example with the back
 * key, finishes the whole activity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackBackListener implements android.content.DialogInterface.OnCancelListener {
    FeedBackBackListener(FeedBackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    final FeedBackActivity activity;

    public final void onCancel(DialogInterface dialoginterface) {
        activity.finish();
    }
}
