/*
 * Retry button of the failure dialog built by MainBrokerInfoCallback; through that callback it
 * calls the login activity's fetchBrokerInfo again.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class MainRetryDialogListener implements
		DialogInterface.OnClickListener {
	final MainBrokerInfoCallback callback;

	MainRetryDialogListener(MainBrokerInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.fetchBrokerInfo();
	}
}
