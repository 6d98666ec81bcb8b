package com.oblalor.android.webim;

import android.os.Handler;
import android.os.Message;

/**
 * UI-thread work of the old chat room: 0x1001 builds the views and loads the history, 4096
 * shows a received talk (its cache key in obj), 4099 redraws the online mark, 4104 redraws the
 * list.
 */
final class ChatRoomHandler extends Handler {
    final IMChatRoomActivity activity;

    ChatRoomHandler(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isDestroyed) {
            return;
        }
        switch (msg.what) {
            case IMChatRoomActivity.MSG_WHAT_LOAD_HISTROY:
                activity.initViews();
                activity.refreshChatMessages();
                break;
            case 4096:
                activity.onMessageReceived((String) msg.obj);
                break;
            case 4099:
                activity.updateOnlineMark();
                break;
            case 4104:
                if (activity.chatAdapter != null) {
                    activity.chatAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
