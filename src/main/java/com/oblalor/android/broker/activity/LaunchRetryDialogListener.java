/*
 * Retry button of the broker-info failure dialog: through the LaunchBrokerInfoCallback it holds,
 * it calls the launch activity's fetchBrokerInfo again, repeating the request that failed.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class LaunchRetryDialogListener implements
		DialogInterface.OnClickListener {
	final LaunchBrokerInfoCallback callback;

	LaunchRetryDialogListener(LaunchBrokerInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.fetchBrokerInfo();
	}
}
