/*
 * Runs on the UI thread with a loaded captcha bitmap. It puts the bitmap in randomCodeImage and
 * hides the progress bar; CaptchaImageCallback posts it so that these views are changed only on
 * the UI thread.
 */
package com.oblalor.android.broker.activity;

import android.graphics.Bitmap;
import android.view.View;

final class ShowImageRunnable implements Runnable {
	final Bitmap bitmap;
	final CaptchaImageCallback owner;

	ShowImageRunnable(CaptchaImageCallback captchaimagecallback, Bitmap bitmap) {
		owner = captchaimagecallback;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		owner.activity.randomCodeImage.setImageBitmap(bitmap);
		owner.activity.randomProgressBar.setVisibility(View.GONE);
	}
}
