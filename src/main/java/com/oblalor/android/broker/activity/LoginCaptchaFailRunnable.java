/*
 * Runs on the UI thread after the random-code image fails to load: it shows a load-failure toast
 * and hides the progress view, leaving the image view untouched.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class LoginCaptchaFailRunnable implements Runnable {
	final LoginCaptchaCallback owner;

	LoginCaptchaFailRunnable(LoginCaptchaCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.toast("验证码加载失败");
		owner.activity.randomProgress.setVisibility(View.GONE);
	}
}
