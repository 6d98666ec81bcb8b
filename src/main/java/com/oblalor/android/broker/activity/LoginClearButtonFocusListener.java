/*
 * Focus handler: on gaining focus it shows randomCodeClearBtn only if randomCodeEdit holds text,
 * and on losing focus it always hides the button.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class LoginClearButtonFocusListener implements View.OnFocusChangeListener {
	final LoginActivity activity;

	LoginClearButtonFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (activity.randomCodeEdit.getText().length() > 0) {
				activity.randomCodeClearBtn.setVisibility(View.VISIBLE);
			}
		} else {
			activity.randomCodeClearBtn.setVisibility(View.GONE);
		}
	}
}
