/*
 * Exit button of the broker-info failure dialog built by LaunchBrokerInfoCallback; it reaches the
 * launch activity through that callback and finishes it.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class LaunchFinishDialogListener implements
		DialogInterface.OnClickListener {
	final LaunchBrokerInfoCallback callback;

	LaunchFinishDialogListener(LaunchBrokerInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.finish();
	}
}
