package com.oblalor.android.webim;

import android.content.DialogInterface;

/**
 * Cancelling the post-loading dialog drops the wish to open the post when it arrives.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final IMChatRoomActivity activity;

    ProgressCancelListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.isFetchingPost = false;
    }
}
