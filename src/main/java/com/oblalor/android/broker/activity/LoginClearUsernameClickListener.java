/*
 * Click handler that clears randomCodeEdit by setting null text, which the field shows as empty
 * and which fires its text watchers.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class LoginClearUsernameClickListener implements
		View.OnClickListener {
	final LoginActivity activity;

	LoginClearUsernameClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.randomCodeEdit.setText(null);
	}
}
