/*
 * Exit button of the failure dialog built by MainBrokerInfoCallback; it reaches the login activity
 * through that callback and finishes it.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class MainFinishDialogListener implements
		DialogInterface.OnClickListener {
	final MainBrokerInfoCallback callback;

	MainFinishDialogListener(MainBrokerInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.finish();
	}
}
