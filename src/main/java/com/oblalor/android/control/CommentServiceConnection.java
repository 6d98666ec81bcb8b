/*
 * Receives the bound comment service and casts its binder to PhoneStateMonitor, throwing
 * ClassCastException for any other type. It stores the monitor on the activity, gives it the
 * activity's message handler and registers its listener. Disconnection does nothing.
 */
package com.oblalor.android.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneStateMonitor;

final class CommentServiceConnection implements ServiceConnection {
    final PostContentActivity activity;

    CommentServiceConnection(PostContentActivity activity1) {
        activity = activity1;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        activity.phoneCallHelper = (PhoneStateMonitor) binder;
        activity.phoneCallHelper.setHandler(activity.messageHandler);
        activity.phoneCallHelper.registerListener();
    }

    public final void onServiceDisconnected(ComponentName name) {
    }
}
