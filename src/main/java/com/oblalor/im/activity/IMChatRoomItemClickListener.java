package com.oblalor.im.activity;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.im.message.ChatContent;

final class IMChatRoomItemClickListener implements AdapterView.OnItemClickListener {
    final IMChatRoomActivity activity;

    IMChatRoomItemClickListener(IMChatRoomActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position goes straight to the adapter. A null or unlinkable message is
        // ignored; otherwise the room handles the click.
        ChatContent msg = (ChatContent) activity.chatAdapter.getItem(i);
        if (msg != null && activity.isLinkableMessage(msg))
            activity.onMessageClick(view, msg);
    }
}
