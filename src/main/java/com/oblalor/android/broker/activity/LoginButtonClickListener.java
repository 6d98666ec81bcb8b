/*
 * Click handler that asks the login activity to load a new random code image through
 * loadRandomCode.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class LoginButtonClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginButtonClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadRandomCode();
	}
}
