/*
 * Negative button of the user-id failure dialog: it reaches the launch activity through the
 * LaunchUserIdCallback it holds and finishes it, ending the launch.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class LaunchCancelClickListener implements
		DialogInterface.OnClickListener {
	final LaunchUserIdCallback callback;

	LaunchCancelClickListener(LaunchUserIdCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.finish();
	}
}
