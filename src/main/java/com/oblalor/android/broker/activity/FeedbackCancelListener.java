/*
 * Cancel-button handler for the feedback load failure dialog. It closes the feedback screen
 * through the callback's activity.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class FeedbackCancelListener implements DialogInterface.OnClickListener {
    final FeedbackHttpCallback parent;

    FeedbackCancelListener(FeedbackHttpCallback paramFeedbackHttpCallback) {
        this.parent = paramFeedbackHttpCallback;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.parent.activity.finish();
    }
}
