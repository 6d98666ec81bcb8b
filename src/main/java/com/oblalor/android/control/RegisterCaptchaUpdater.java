/*
 * Runs on the UI thread once the register captcha image has loaded, putting the bitmap into the
 * captcha image view and hiding the captcha progress indicator.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.view.View;

final class RegisterCaptchaUpdater implements Runnable {
    final RegisterCaptchaLoadListener owner;
    final Bitmap bitmap;

    RegisterCaptchaUpdater(RegisterCaptchaLoadListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        owner.activity.captchaImageView.setImageBitmap(bitmap);
        owner.activity.captchaProgress.setVisibility(View.GONE);
    }
}
