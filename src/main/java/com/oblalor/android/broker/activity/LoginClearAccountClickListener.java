/*
 * Click handler that clears passwordEdit by setting null text, which the field shows as empty and
 * which fires its text watchers.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class LoginClearAccountClickListener implements
		View.OnClickListener {
	final LoginActivity activity;

	LoginClearAccountClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.passwordEdit.setText(null);
	}
}
