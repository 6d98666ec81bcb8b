/*
 * Focus handler: on gaining focus it shows passwordClearBtn only if passwordEdit already holds
 * text, and on losing focus it always hides the button.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class LoginAccountFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;

	LoginAccountFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (activity.passwordEdit.getText().length() > 0) {
				activity.passwordClearBtn.setVisibility(View.VISIBLE);
			}
		} else {
			activity.passwordClearBtn.setVisibility(View.GONE);
		}
	}
}
