/*
 * Keeps newPasswordConfirmClearView visible while the watched text is non-empty and gone while it
 * is empty; only onTextChanged has a body.
 */
package com.oblalor.android.broker.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ForgotPasswordSecondInputWatcher implements
		TextWatcher {
	final ForgotPasswordActivity activity;

	ForgotPasswordSecondInputWatcher(ForgotPasswordActivity activity) {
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
		// The length is read after the change, so the first typed character shows the view and
		// removing the last one hides it with GONE, freeing its layout space.
		if (s.length() > 0) {
			activity.newPasswordConfirmClearView.setVisibility(View.VISIBLE);
		} else {
			activity.newPasswordConfirmClearView.setVisibility(View.GONE);
		}
	}
}
