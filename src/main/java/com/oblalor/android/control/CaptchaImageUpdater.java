/*
 * Runs on the UI thread once the login captcha image has loaded, showing the bitmap in the captcha
 * image view and hiding the captcha progress indicator.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.view.View;

final class CaptchaImageUpdater implements Runnable {
    final CaptchaLoadListener owner;
    final Bitmap bitmap;

    CaptchaImageUpdater(CaptchaLoadListener owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        owner.activity.captchaImageView.setImageBitmap(bitmap);
        owner.activity.captchaProgress.setVisibility(View.GONE);
    }
}
