/*
 * Handles the vote submission response. It does nothing if the activity is finishing or
 * voteSubmitting has been set, as PostCancelListener does on cancel. Otherwise it either sends
 * message 4 with the error state, or clears the feedback draft and thanks the user.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.os.Message;

import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

final class VoteCallback implements HttpCompleteListener {
    final PostContentActivity activity;
    final Context context;

    VoteCallback(PostContentActivity activity1, Context context1) {
        activity = activity1;
        context = context1;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        if (activity.isFinishing())
            return;
        if (activity.voteSubmitting)
            return;
        if (entry.state != 0) {
            Message stateMessage = activity.messageHandler.obtainMessage(4);
            stateMessage.arg1 = entry.state;
            activity.messageHandler.sendMessage(stateMessage);
        } else {
            activity.clearFeedbackDraft();
            DataCore.showToast(context, activity.getString(R.string.postContent_thanks_for_vote));
        }
        // Sent after either outcome, because handler message 3 with a non-zero arg1 closes the
        // progress dialog.
        Message progressMessage = activity.messageHandler.obtainMessage(3);
        progressMessage.arg1 = 1;
        activity.messageHandler.sendMessage(progressMessage);
    }
}
