/*
 * Exit-confirm handler for the main screen. When the app data helper is not running, or DataCore
 * says to stop on exit, it stops the background work before closing.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

import com.oblalor.android.DataCore;
import com.oblalor.android.data.AppDataHelper;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LogoutConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // In either case the shortcut is removed, and the flag and helper are reset, before
        // finish().
        if (!AppDataHelper.isRunning() || DataCore.shouldStopOnExit(activity)) {
            MainActivity.removeShortcut(activity);
            // About 600 ms later, DelayedExitHandler calls addShortcut on this activity. The
            // handler uses the calling thread's looper.
            new DelayedExitHandler(this).sendEmptyMessageDelayed(
                    0, 600L);
            DataCore.setRunningFlag(activity, false);
            AppDataHelper.stop();
        }
        // finish() runs whether or not the condition above held.
        activity.finish();
    }

}
