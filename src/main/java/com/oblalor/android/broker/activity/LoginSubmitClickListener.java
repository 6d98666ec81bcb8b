/*
 * Login button handler: it records an analytics event, hides the soft keyboard using the username
 * field's window token, and then calls doLogin with two null arguments.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.GJApplication;

final class LoginSubmitClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginSubmitClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GJApplication.getAnalyticsTracker().trackEvent(512);

		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The flags value 0 hides the keyboard with no extra conditions.
		imm.hideSoftInputFromWindow(activity.usernameEdit.getApplicationWindowToken(), 0);

		activity.doLogin(null, null);
	}
}
