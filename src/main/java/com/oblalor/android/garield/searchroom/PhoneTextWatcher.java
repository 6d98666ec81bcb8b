package com.oblalor.android.garield.searchroom;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The code can be asked for once the phone has 11 digits and no countdown runs.
 */
final class PhoneTextWatcher implements TextWatcher {
	final ValidateMsmCodeActivity activity;

	PhoneTextWatcher(ValidateMsmCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.sendCodeButton.setEnabled(s.length() == 11 && activity.countdownSeconds <= 0);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
