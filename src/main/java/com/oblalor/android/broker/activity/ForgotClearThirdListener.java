/*
 * Click handler that empties ForgotPasswordActivity's messageCodeEditText. It only touches that
 * one field and leaves the others alone.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class ForgotClearThirdListener implements android.view.View.OnClickListener {

	final ForgotPasswordActivity activity;
	
	ForgotClearThirdListener(ForgotPasswordActivity forgotpasswordactivity) {
		super();
		activity = forgotpasswordactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.messageCodeEditText.setText("");
	}
}
