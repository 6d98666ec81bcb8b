/*
 * Receives the result of the random-code image load and posts the UI work to the activity's UI
 * thread. Success goes through LoginCaptchaSuccessRunnable, and failure goes through
 * LoginCaptchaFailRunnable.
 */
package com.oblalor.android.broker.activity;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class LoginCaptchaCallback implements ImageCallback {
	final LoginActivity activity;

	LoginCaptchaCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(final Bitmap bitmap, ImageLoadTask task) {
		// The bitmap is handed to the runnable at construction, so it is still available when the
		// UI thread runs it later.
		activity.runOnUiThread(new LoginCaptchaSuccessRunnable(this, bitmap));
	}

	@Override
	public void onFailed() {
		activity.runOnUiThread(new LoginCaptchaFailRunnable(this));
	}
}
