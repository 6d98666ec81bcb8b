package com.oblalor.im.message;

import android.content.Context;
import android.view.View;

import com.oblalor.android.lib.util.Analytics;

/**
 * 点击帖子的监听
 */
final class RoomLinkClickListener implements View.OnClickListener {
    final RoomLinkContent room;
    final Context context;

    RoomLinkClickListener(RoomLinkContent room, Context context) {
        this.room = room;
        this.context = context;
    }

    /**
     * Records the analytics event, then opens the detail screen. A missing puid shows a toast
     * instead.
     */
    @Override
    public final void onClick(View view) {
        Analytics.trackEvent("chat_bn_houses");
        this.room.openDetail(this.context);
    }

}
