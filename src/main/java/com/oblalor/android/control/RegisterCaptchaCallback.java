package com.oblalor.android.control;

import android.graphics.Bitmap;

import com.oblalor.android.data.ImageCallback;
import com.oblalor.android.data.ImageLoadTask;

/**
 * Captcha image of RegisterActivity: shown when loaded; a failure says so, and the refresh text
 * stays there to try again.
 */
final class RegisterCaptchaCallback implements ImageCallback {
    final RegisterActivity activity;

    RegisterCaptchaCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(final Bitmap bitmap, ImageLoadTask task) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.captchaImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void onFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.toast("验证码加载失败");
            }
        });
    }
}
