/*
 * Maps a tapped row of the chat list to its Message through the chat adapter and passes the
 * message's system type to MessageActivity.openMsgTarget, which picks the page.
 */
package com.oblalor.android.webim;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.MessageActivity;
import com.oblalor.android.webim.data.Message;

/**
 * In a system talk a tapped message opens the page its system type names.
 */
final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final IMChatRoomActivity activity;

    MessageItemClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast expects the chat adapter to hold Message items; a null item is ignored.
        Message message = (Message) activity.chatAdapter.getItem(position);
        if (message != null) {
            MessageActivity.openMsgTarget(activity, message.sysMsgType);
        }
    }
}
