/*
 * Next-button handler that acts on the activity's currentStep: step 1 runs verifyRandomCode, step
 * 2 runs verifyMessageCode and step 3 runs verifyNewPassword. Any other step value does nothing.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class StepClickListener implements android.view.View.OnClickListener {

	final ForgotPasswordActivity activity;

	StepClickListener(ForgotPasswordActivity forgotpasswordactivity) {
		activity = forgotpasswordactivity;
	}

	@Override
	public final void onClick(View view) {
		switch (activity.currentStep) {
		default:
			break;

		case 1:
			ForgotPasswordActivity.verifyRandomCode(activity);
			break;

		case 2:
			ForgotPasswordActivity.verifyMessageCode(activity);
			break;

		case 3:
			ForgotPasswordActivity.verifyNewPassword(activity);
			break;
		}
	}
}
