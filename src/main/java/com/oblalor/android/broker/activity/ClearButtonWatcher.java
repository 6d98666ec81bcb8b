/*
 * Shows the phone clear view while the watched text is non-empty and hides it once the text is
 * empty, checked again on every text change.
 */
package com.oblalor.android.broker.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher {

	final ForgotPasswordActivity activity;

	ClearButtonWatcher(ForgotPasswordActivity forgotpasswordactivity) {
		this.activity = forgotpasswordactivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		// GONE rather than INVISIBLE, so the clear view takes no layout space, for example right
		// after the last character is deleted.
		if (charsequence.length() > 0)
			activity.phoneClearView.setVisibility(View.VISIBLE);
		else
			activity.phoneClearView.setVisibility(View.GONE);
	}
}
