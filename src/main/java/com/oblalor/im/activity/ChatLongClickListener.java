/*
 * Long-click handler that does nothing and returns false, so the long click is not consumed and
 * the view's default handling goes on.
 */
package com.oblalor.im.activity;

import android.view.View;

final class ChatLongClickListener implements View.OnLongClickListener {
    final IMChatRoomActivity activity;

    ChatLongClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        return false;
    }
}
