package com.oblalor.android.webim;

import com.oblalor.android.data.DataListener;

/**
 * Loaded data (an avatar or post image) only needs the list redrawn.
 */
final class ChatDataListener implements DataListener {
    final IMChatRoomActivity activity;

    ChatDataListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataLoaded(Object data) {
        activity.handler.sendEmptyMessage(4104);
    }
}
