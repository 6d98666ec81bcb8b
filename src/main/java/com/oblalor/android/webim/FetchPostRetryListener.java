/*
 * Starts the post fetch again without clearing isFetchingPost, so a successful reply opens the
 * post and a new failure shows the error dialog again.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;

/**
 * "重试" after the post could not be fetched.
 */
final class FetchPostRetryListener implements DialogInterface.OnClickListener {
    final IMChatRoomActivity activity;

    FetchPostRetryListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.fetchPostDetail();
    }
}
