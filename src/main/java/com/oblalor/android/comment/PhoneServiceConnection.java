/*
 * Connects CommentDetailActivity to GJPhoneService. On connect, the binder is cast to the
 * PhoneStateMonitor that onBind returns, stored as callTracker and given the activity's handler,
 * so call-end messages reach that handler. On disconnect, callTracker is cleared.
 */
package com.oblalor.android.comment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PhoneServiceConnection implements ServiceConnection {
	final CommentDetailActivity activity;

	PhoneServiceConnection(CommentDetailActivity activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.callTracker = (PhoneStateMonitor) service;
		activity.callTracker.setHandler(activity.handler);
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.callTracker = null;
	}
}
