package com.oblalor.im.activity;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.MessageActivity;
import com.oblalor.im.message.ChatMessage;

final class IMChatRoomItemClickListener implements AdapterView.OnItemClickListener {
    final IMChatRoomActivity activity;

    IMChatRoomItemClickListener(IMChatRoomActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position goes straight to the adapter. A null message is ignored; otherwise
        // its target is opened.
        ChatMessage msg = (ChatMessage) activity.chatAdapter.getItem(i);
        if (msg != null)
            MessageActivity.openMsgTarget(activity, msg.status);
    }
}
