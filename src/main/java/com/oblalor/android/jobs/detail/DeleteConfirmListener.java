/*
 * Confirm-button handler for the failed-delete dialog that ResumeMessageHandler shows. A click
 * calls DeliverFragment.deleteDeliver again with the handler's fragment and the same post, which
 * retries the delete.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;

import com.oblalor.android.data.post.PostData2;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ResumeMessageHandler handler;
    final PostData2 post;

    DeleteConfirmListener(ResumeMessageHandler resumemessagehandler, PostData2 postdata) {
        handler = resumemessagehandler;
        post = postdata;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        DeliverFragment.deleteDeliver(handler.fragment, post);
    }
}
