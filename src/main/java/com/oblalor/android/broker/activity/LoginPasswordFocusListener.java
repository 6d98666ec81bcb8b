/*
 * Focus handler: on gaining focus it shows usernameClearBtn only if usernameEdit holds text, and
 * on losing focus it always hides the button.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class LoginPasswordFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;

	LoginPasswordFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (activity.usernameEdit.getText().length() > 0) {
				activity.usernameClearBtn.setVisibility(View.VISIBLE);
			}
		} else {
			activity.usernameClearBtn.setVisibility(View.GONE);
		}
	}
}
