/*
 * Click handler that empties ForgotPasswordActivity's phoneEditText. It only touches that one
 * field and leaves the others alone.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class ForgotClearFirstListener implements android.view.View.OnClickListener {

	final ForgotPasswordActivity activity;
	
	ForgotClearFirstListener(ForgotPasswordActivity forgotpasswordactivity) {
		super();
		activity = forgotpasswordactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.phoneEditText.setText("");
	}
}
