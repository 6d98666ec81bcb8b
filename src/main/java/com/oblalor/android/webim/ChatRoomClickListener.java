package com.oblalor.android.webim;

import android.view.View;

import com.oblalor.android.webim.data.Message;

final class ChatRoomClickListener implements View.OnClickListener {

    
    final IMChatRoomActivity activity;

    ChatRoomClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tag is the Message that ChatMessageAdapter sets on repost rows. Marking it clicked
        // makes the next bind disable that row.
        Message message = (Message) view.getTag();
        if (message != null) {
            message.clicked = true;
            activity.sendTextMessage(message.content);
            activity.handler.sendEmptyMessage(4104);
        }
    }
}
