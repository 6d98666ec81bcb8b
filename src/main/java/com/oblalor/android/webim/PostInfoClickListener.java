package com.oblalor.android.webim;

import android.view.View;

/**
 * The post bar of the chat room opens the post.
 */
final class PostInfoClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    PostInfoClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openPostDetail();
    }
}
