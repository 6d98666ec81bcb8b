/*
 * Broadcast receiver that reloads the history list on every broadcast it gets; the intent is not
 * examined, and the byte constructor parameter is ignored.
 */
package com.oblalor.android.garield.searchroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * UPDATE_ACTION: the stored requests changed and are read again.
 */
final class SubscribeUpdateReceiver extends BroadcastReceiver {
	final IntentHistoryActivity activity;

	SubscribeUpdateReceiver(IntentHistoryActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.reloadRequests();
	}
}
