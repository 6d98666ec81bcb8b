package com.oblalor.android.control;

import android.view.View;

final class ForgotPasswordStepListener implements android.view.View.OnClickListener {

	ForgotPasswordStepListener(ForgotPasswordActivity forgotpasswordactivity) {
		activity = forgotpasswordactivity;
	}

	final ForgotPasswordActivity activity;

	public final void onClick(View view) {
		// Submits the current step (submit_btn), where 1 to 3 map to phone, verify and reset. Any
		// other step is ignored.
		switch (activity.step) {
		case 1:
			ForgotPasswordActivity.showPhoneStep(activity);
			break;
		case 2:
			ForgotPasswordActivity.showVerifyStep(activity);
			break;
		case 3:
			ForgotPasswordActivity.showResetStep(activity);
			break;
		default:
			return;
		}
	}
}
