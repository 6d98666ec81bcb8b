/*
 * Runnable that tells the chat data provider its data changed, once it has been posted to the main
 * thread.
 */
package com.oblalor.android.exwebim;

import com.oblalor.android.exwebim.db.ChatDataProvider;

final class PostSyncTask implements Runnable {
    PostSyncTask(SyncCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        ChatDataProvider.getInstance().notifyDataChanged();
    }

    final SyncCallback owner;
}
