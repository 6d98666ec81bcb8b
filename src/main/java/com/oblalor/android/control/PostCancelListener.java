/*
 * When the posting progress dialog is cancelled, this records analytics event 38 with label 36 and
 * sets voteSubmitting on the activity, which makes VoteCallback ignore the pending response.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class PostCancelListener implements DialogInterface.OnCancelListener {
    final PostContentHandler handler;

    PostCancelListener(PostContentHandler handler) {
        this.handler = handler;
    }

    public final void onCancel(DialogInterface dialog) {
        ClientApplication.getAnalyticsTracker().trackEvent(38, "36");
        handler.activity.voteSubmitting = true;
    }
}
