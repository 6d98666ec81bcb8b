/*
 * When tapped, logs an analytics event and then starts the chat room's deal flow through
 * IMChatRoomActivity.startDeal.
 */
package com.oblalor.im.activity;

import android.view.View;

import com.oblalor.android.lib.util.Analytics;

final class DealClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    DealClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Analytics.trackEvent("chat_bn_deal");
        IMChatRoomActivity.startDeal(this.activity);
    }
}
