/*
 * Runs on the UI thread once the random-code image has loaded: it puts the bitmap captured at
 * construction into randomCodeImage and hides the progress view.
 */
package com.oblalor.android.broker.activity;

import android.graphics.Bitmap;
import android.view.View;

final class LoginCaptchaSuccessRunnable implements Runnable {
	final LoginCaptchaCallback owner;
	final Bitmap bitmap;

	LoginCaptchaSuccessRunnable(LoginCaptchaCallback owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		owner.activity.randomCodeImage.setImageBitmap(bitmap);
		owner.activity.randomProgress.setVisibility(View.GONE);
	}
}
