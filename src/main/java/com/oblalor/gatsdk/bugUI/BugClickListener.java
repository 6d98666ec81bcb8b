/*
 * Builds a bug record from FloatingDialog's application on click and posts it as JSON from a new
 * background thread.
 */
package com.oblalor.gatsdk.bugUI;

import android.view.View;

import com.oblalor.gatsdk.bug.BugRecordFactory;
import com.oblalor.gatsdk.record.RecordStorage;
import com.oblalor.gatsdk.sender.HttpSender;
import com.oblalor.gatsdk.util.BLog;

/**
 * 记下当前界面（带截图）的报错记录，在后台线程发出。
 */
final class BugClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The record is built on the click thread; only the send runs off it.
        final java.util.Map record = BugRecordFactory.createBugRecord(FloatingDialog.mApplication, null, "manual", "",
                true);
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpSender.sendSyncRecord(RecordStorage.mapRecord2JSON(record));
                } catch (Exception e) {
                    // A failed send is only logged.
                    BLog.i("bug record not sent: " + e);
                }
            }
        }.start();
    }
}
