/*
 * Dialog button listener that finishes the held FeedBackActivity, whatever button index it
 * receives, closing the feedback screen.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackCloseListener implements android.content.DialogInterface.OnClickListener {
    FeedBackCloseListener(FeedBackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    final FeedBackActivity activity;

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
    }
}
