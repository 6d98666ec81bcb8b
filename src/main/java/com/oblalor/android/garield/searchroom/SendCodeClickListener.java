package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * "获取验证码" asks the server to text a code to the typed phone.
 */
final class SendCodeClickListener implements View.OnClickListener {
	final ValidateMsmCodeActivity activity;

	SendCodeClickListener(ValidateMsmCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ValidateMsmCodeActivity.sendCode(activity);
	}
}
