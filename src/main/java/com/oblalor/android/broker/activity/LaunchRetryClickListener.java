/*
 * Retry button of the user-id failure dialog shown by LaunchUserIdCallback: it calls the launch
 * activity's startAppFlow again, reaching the activity through the callback it holds.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class LaunchRetryClickListener implements
		DialogInterface.OnClickListener {
	final LaunchUserIdCallback callback;

	LaunchRetryClickListener(LaunchUserIdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.startAppFlow();
	}
}
