/*
 * Close button of the network-failure dialog that FeedbackCallback builds; pressing it finishes
 * the feedback activity instead of submitting again.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class CloseClickListener implements android.content.DialogInterface.OnClickListener {
	final FeedbackCallback callback;

	CloseClickListener(FeedbackCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		callback.activity.finish();
	}
}
