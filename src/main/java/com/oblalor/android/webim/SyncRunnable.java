/*
 * Runs on the main thread after a sync that brought talks, and tells WebimProvider its data
 * changed.
 */
package com.oblalor.android.webim;

import com.oblalor.android.webim.storage.WebimProvider;

final class SyncRunnable implements Runnable {

    
    final SyncCallback callback;

    SyncRunnable(SyncCallback listener) {
        callback = listener;
    }

    @Override
    public final void run() {
        WebimProvider.getInstance().notifyChanged();
    }
}
