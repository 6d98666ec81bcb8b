/*
 * Click handler that asks ForgotPasswordActivity to load the random code by calling
 * loadRandomCode.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class SubmitClickListener implements android.view.View.OnClickListener {
	final ForgotPasswordActivity activity;

	SubmitClickListener(ForgotPasswordActivity forgotpasswordactivity) {
		activity = forgotpasswordactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.loadRandomCode();
	}
}
