/*
 * Click handler that clears usernameEdit by setting null text, which the field shows as empty and
 * which fires its text watchers.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class LoginClearPasswordClickListener implements
		View.OnClickListener {
	final LoginActivity activity;

	LoginClearPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.usernameEdit.setText(null);
	}
}
