/*
 * Runs on the UI thread when the captcha image fails to load; it toasts a load-failure message and
 * hides the progress bar.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

final class ImageFailedRunnable implements Runnable {
	final CaptchaImageCallback owner;

	ImageFailedRunnable(CaptchaImageCallback captchaimagecallback) {
		owner = captchaimagecallback;
	}

	@Override
	public final void run() {
		owner.activity.toast("验证码加载失败");
		owner.activity.randomProgressBar.setVisibility(View.GONE);
	}
}
