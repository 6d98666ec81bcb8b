package com.oblalor.android.webim;

import android.view.View;

import com.oblalor.android.webim.model.Message2;

final class ChatRoomClickListener implements View.OnClickListener {

    
    final IMChatRoomActivity activity;

    ChatRoomClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tag is the Message2 that ChatMessageAdapter sets on repost rows. Marking it clicked
        // makes the next bind disable that row.
        Message2 message = (Message2) view.getTag();
        if (message != null) {
            message.clicked = true;
            IMChatRoomActivity.access$5800(activity, message.content);
            activity.handler.sendEmptyMessage(4104);
        }
    }
}
