/*
 * Text watcher that shows phoneClearButton while the text is non-empty and sets it to GONE when
 * the text is empty; only onTextChanged acts.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PhoneInputWatcher implements TextWatcher {

	PhoneInputWatcher(ForgotPasswordActivity forgotpasswordactivity) {
		activity = forgotpasswordactivity;
	}

	final ForgotPasswordActivity activity;

	public final void afterTextChanged(Editable editable) {
		
	}

	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
		
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		if (charsequence.length() > 0)
			activity.phoneClearButton.setVisibility(View.VISIBLE);
		else
			activity.phoneClearButton.setVisibility(View.GONE);
	}
}
