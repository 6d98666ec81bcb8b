/*
 * Back action for ForgotPasswordActivity: it hides the soft keyboard using the phone field's
 * window token and then hands over to the activity's normal back handling.
 */
package com.oblalor.android.broker.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ForgotBackClickListener implements android.view.View.OnClickListener {

	final ForgotPasswordActivity activity;
	
	ForgotBackClickListener(ForgotPasswordActivity forgotpasswordactivity) {
		super();
		activity = forgotpasswordactivity;
	}

	@Override
	public final void onClick(View view) {
		((InputMethodManager) activity.getSystemService("input_method"))
			.hideSoftInputFromWindow(activity.phoneEditText.getApplicationWindowToken(), 0);
		activity.onBackPressed();
	}
}
