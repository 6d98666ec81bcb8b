/*
 * Receives captcha image load results for ForgotPasswordActivity and hands both outcomes to the UI
 * thread: a loaded bitmap goes to CaptchaImageSetter and a failure goes to
 * CaptchaLoadFailureHandler.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

final class CaptchaImageCallback implements ImageCallback {
    final ForgotPasswordActivity activity;

    CaptchaImageCallback(ForgotPasswordActivity paramForgotPasswordActivity) {
      this.activity = paramForgotPasswordActivity;
    }

    @Override
    public final void onLoaded(Bitmap paramBitmap, ImageLoadTask paramImageLoadTask) {
      // Views may only be touched on the UI thread, hence runOnUiThread.
      this.activity.runOnUiThread(new CaptchaImageSetter(this, paramBitmap));
    }

    @Override
    public final void onFailed() {
      this.activity.runOnUiThread(new CaptchaLoadFailureHandler(this));
    }
}
