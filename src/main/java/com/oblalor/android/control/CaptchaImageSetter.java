/*
 * Shows a loaded captcha bitmap in ForgotPasswordActivity and hides the loading indicator; it must
 * run on the UI thread, which CaptchaImageCallback ensures.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.view.View;

final class CaptchaImageSetter implements Runnable {
    final Bitmap bitmap;
    final CaptchaImageCallback owner;

    CaptchaImageSetter(CaptchaImageCallback paramCaptchaImageCallback, Bitmap paramBitmap) {
      this.owner = paramCaptchaImageCallback;
      this.bitmap = paramBitmap;
    }

    @Override
    public final void run() {
      this.owner.activity.captchaImageView.setImageBitmap(this.bitmap);
      this.owner.activity.captchaProgressView.setVisibility(View.GONE);
    }
}
