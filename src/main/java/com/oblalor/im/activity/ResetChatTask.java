/*
 * UI-thread Runnable run after a picture upload succeeds. It clears the failed flag, refreshes the
 * list, then sends the pending message, whose content already holds the uploaded URL.
 */
package com.oblalor.im.activity;

final class ResetChatTask implements Runnable {
    final ChatRoomListener parent;

    ResetChatTask(ChatRoomListener parent) {
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.parent.activity.pendingPicContent.isFailed = false;
        this.parent.activity.chatAdapter.notifyDataSetChanged();
        IMChatRoomActivity.sendMessage(this.parent.activity, this.parent.activity.pendingMsg);
    }
}
