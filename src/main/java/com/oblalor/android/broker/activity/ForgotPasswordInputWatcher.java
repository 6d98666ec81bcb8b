/*
 * Keeps newPasswordClearView visible while the watched text is non-empty and gone while it is
 * empty; only onTextChanged has a body.
 */
package com.oblalor.android.broker.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgotPasswordInputWatcher implements TextWatcher {
	final ForgotPasswordActivity activity;
	
	ForgotPasswordInputWatcher(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// onTextChanged sees the text after the change, so typing a first character gives length 1
		// and shows the view, while deleting the last one gives 0 and hides it with GONE, which
		// also frees its layout space.
		if (s.length() > 0) {
			activity.newPasswordClearView.setVisibility(View.VISIBLE);
		} else {
			activity.newPasswordClearView.setVisibility(View.GONE);
		}
	}
}
