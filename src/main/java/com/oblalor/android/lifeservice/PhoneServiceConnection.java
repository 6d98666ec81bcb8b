package com.oblalor.android.lifeservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneStateMonitor;

/**
 * Hands the bound phone monitor to the activity, which then hears when a call it placed ends.
 */
final class PhoneServiceConnection implements ServiceConnection {
	final GoodCompanyActivity activity;

	PhoneServiceConnection(GoodCompanyActivity activity) {
		this.activity = activity;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.phoneCallTracker = (PhoneStateMonitor) service;
		activity.phoneCallTracker.setHandler(activity.uiHandler);
	}

	public final void onServiceDisconnected(ComponentName name) {
		activity.phoneCallTracker = null;
	}
}
