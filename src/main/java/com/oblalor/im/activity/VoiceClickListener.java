/*
 * Marks a tapped voice message as played, taking it from the view's tag, and posts message 4104 so
 * the list redraws. A view without a tag is ignored.
 */
package com.oblalor.im.activity;

import android.view.View;

import com.oblalor.im.message.VoiceChatItem;

final class VoiceClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    VoiceClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        VoiceChatItem msg = (VoiceChatItem) v.getTag();
        if (msg != null) {
            msg.played = true;
            this.activity.uiHandler.sendEmptyMessage(4104);
        }
    }
}
