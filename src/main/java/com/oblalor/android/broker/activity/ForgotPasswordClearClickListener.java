/*
 * Click handler that empties the activity's newPasswordEditText; setting text this way fires any
 * text watchers registered on that field.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class ForgotPasswordClearClickListener implements
		View.OnClickListener {
	final ForgotPasswordActivity activity;

	ForgotPasswordClearClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.newPasswordEditText.setText("");
	}
}
