/*
 * Runnable that ChatHttpCallback posts to the UI thread to show the sent talk in the room. The
 * loaded flag is set before showing, so every later post does nothing.
 */
package com.oblalor.im.activity;

import com.oblalor.android.exwebim.model.ImTalk;

final class ChatOpenTask implements Runnable {
    final ImTalk response;
    final ChatHttpCallback parent;

    ChatOpenTask(ChatHttpCallback chatHttpCallback, ImTalk imTalk) {
        this.parent = chatHttpCallback;
        this.response = imTalk;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.parent.activity.hasLoaded) {
            IMChatRoomActivity.setLoaded(this.parent.activity, true);
            IMChatRoomActivity.showTalk(this.parent.activity, this.response);
        }
    }
}
