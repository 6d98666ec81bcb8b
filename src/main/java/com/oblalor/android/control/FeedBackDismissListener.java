/*
 * Dismiss listener that finishes the FeedBackActivity each time its dialog is dismissed, whether
 * by a button, a cancel or code.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackDismissListener implements android.content.DialogInterface.OnDismissListener {
    FeedBackDismissListener(FeedBackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    final FeedBackActivity activity;

    public final void onDismiss(DialogInterface dialoginterface) {
        activity.finish();
    }
}
