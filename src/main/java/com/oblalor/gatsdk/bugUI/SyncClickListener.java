/*
 * Runs one SyncStrategy.sync with FloatingDialog's application on a new thread, so the click does
 * not block the UI thread.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.View;

import com.oblalor.gatsdk.backend.SyncStrategy;

/**
 * 在后台线程同步一次（SyncStrategy.sync 会阻塞）。
 */
final class SyncClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        new Thread() {
            @Override
            public void run() {
                SyncStrategy.sync(FloatingDialog.mApplication);
            }
        }.start();
    }
}
