/*
 * Retry button of FeedbackCallback's network-failure dialog; pressing it calls
 * FeedbackActivity.submitFeedback on the same activity.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener {
	final FeedbackCallback callback;

	RetryClickListener(FeedbackCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		FeedbackActivity.submitFeedback(callback.activity);
	}
}
