/*
 * UI-thread Runnable from ChatRoomListener's failure path that makes the chat adapter redraw its
 * rows.
 */
package com.oblalor.im.activity;

final class NotifyAdapterTask implements Runnable {
    final ChatRoomListener parent;

    NotifyAdapterTask(ChatRoomListener parent) {
        this.parent = parent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.parent.activity.chatAdapter.notifyDataSetChanged();
    }
}
