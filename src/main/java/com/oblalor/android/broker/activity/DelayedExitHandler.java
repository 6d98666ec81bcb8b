/*
 * Handler that runs MainActivity.addShortcut for its parent's activity whenever any message
 * arrives.
 */
package com.oblalor.android.broker.activity;

import android.os.Handler;
import android.os.Message;

final class DelayedExitHandler extends Handler {

    final LogoutConfirmListener parent;

    DelayedExitHandler(LogoutConfirmListener activity) {
        this.parent = activity;
    }

    public final void handleMessage(Message paramMessage) {
        // The message content is ignored, so any message what, arg or obj triggers the same call.
        super.handleMessage(paramMessage);
        MainActivity.addShortcut(this.parent.activity);
    }
}
