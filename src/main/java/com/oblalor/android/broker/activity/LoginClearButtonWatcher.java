/*
 * Keeps randomCodeClearBtn visible while the watched text is non-empty and gone while it is empty;
 * only onTextChanged has a body.
 */
package com.oblalor.android.broker.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginClearButtonWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginClearButtonWatcher(LoginActivity activity) {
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
		// The length is read after the change, so the first typed character gives 1 and shows the
		// button, while deleting the last one gives 0 and hides it.
		if (s.length() > 0) {
			activity.randomCodeClearBtn.setVisibility(View.VISIBLE);
		} else {
			activity.randomCodeClearBtn.setVisibility(View.GONE);
		}
	}
}
