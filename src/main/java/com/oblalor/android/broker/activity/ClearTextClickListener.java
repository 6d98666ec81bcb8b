/*
 * Click handler that empties the new-password confirmation field of ForgotPasswordActivity by
 * setting its text to an empty string.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class ClearTextClickListener implements android.view.View.OnClickListener {
	ClearTextClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	final ForgotPasswordActivity activity;

	@Override
	public final void onClick(View view) {
		activity.newPasswordConfirmEditText.setText("");
	}
}
