/*
 * Click handler that empties ForgotPasswordActivity's randomCodeEditText. It only touches that one
 * field and leaves the others alone.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class ForgotClearSecondListener implements android.view.View.OnClickListener {

	final ForgotPasswordActivity activity;
	
	ForgotClearSecondListener(ForgotPasswordActivity forgotpasswordactivity) {
		super();
		activity = forgotpasswordactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.randomCodeEditText.setText("");
	}
}
