/*
 * Keeps usernameClearBtn visible while the watched text is non-empty and gone while it is empty;
 * only onTextChanged has a body.
 */
package com.oblalor.android.broker.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginUsernameWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginUsernameWatcher(LoginActivity activity) {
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
		// The length is read after the change, so the first typed character shows the button and
		// removing the last one hides it.
		if (s.length() > 0) {
			activity.usernameClearBtn.setVisibility(View.VISIBLE);
		} else {
			activity.usernameClearBtn.setVisibility(View.GONE);
		}
	}
}
