/*
 * Dialog button listener for FeedBackActivity whose onClick ignores the click, so the button does
 * nothing beyond what the dialog does itself.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackNoopListener implements android.content.DialogInterface.OnClickListener {
    FeedBackNoopListener(FeedBackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    final FeedBackActivity activity;

    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
