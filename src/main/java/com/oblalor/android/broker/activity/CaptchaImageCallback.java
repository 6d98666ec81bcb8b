/*
 * Passes the outcome of an image load for ForgotPasswordActivity to the UI thread: a loaded bitmap
 * goes to ShowImageRunnable and a failure goes to ImageFailedRunnable, so views are touched only
 * on the UI thread.
 */
package com.oblalor.android.broker.activity;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class CaptchaImageCallback implements ImageCallback {

	CaptchaImageCallback(ForgotPasswordActivity forgotpasswordactivity) {
		activity = forgotpasswordactivity;
	}

	final ForgotPasswordActivity activity;

	@Override
	public final void onLoaded(Bitmap bitmap, ImageLoadTask imageloadtask) {
		activity.runOnUiThread(new ShowImageRunnable(this, bitmap));
	}

	@Override
	public final void onFailed() {
		activity.runOnUiThread(new ImageFailedRunnable(this));
	}
}
