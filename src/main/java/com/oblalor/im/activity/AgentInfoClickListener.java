/*
 * Opens the chat peer's profile screen when tapped. It logs an analytics event, then starts an
 * activity that carries the peer's user id and picture URL, both read from the room's peer at
 * click time.
 */
package com.oblalor.im.activity;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.lib.util.Analytics;

final class AgentInfoClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    AgentInfoClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Analytics.trackEvent("chat_bn_agent");
        String mAuthorUid = this.activity.peer.userId;
        Intent intent = new Intent();
        // The target is named by a string, so a renamed or moved class fails only when the intent
        // is started, not at compile time.
        intent.setClassName(this.activity, "com.oblalor.android.garield.communicate.MyinfoActivity");
        intent.putExtra("userId", mAuthorUid);
        intent.putExtra("image_key", this.activity.peer.picUrl);
        this.activity.startActivity(intent);
    }
}
