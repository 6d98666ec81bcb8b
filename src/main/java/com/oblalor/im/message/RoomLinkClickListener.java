package com.oblalor.im.message;

import android.view.View;

import com.oblalor.android.lib.util.Analytics;
import com.oblalor.im.activity.IMChatRoomActivity;

/**
 * 点击帖子的监听
 */
final class RoomLinkClickListener implements View.OnClickListener {
    final RoomLinkContent room;
    final IMChatRoomActivity context;

    RoomLinkClickListener(RoomLinkContent room, IMChatRoomActivity context) {
        this.room = room;
        this.context = context;
    }

    /**
     * Records the analytics event, then lets the chat room open the post (by default the detail
     * screen; a missing puid shows a toast instead).
     */
    @Override
    public final void onClick(View view) {
        Analytics.trackEvent("chat_bn_houses");
        this.context.onPostClick(view, this.room);
    }

}
