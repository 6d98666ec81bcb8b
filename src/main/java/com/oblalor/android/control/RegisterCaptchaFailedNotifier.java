/*
 * Runs on the UI thread when the register captcha fails to load, showing a failure toast and
 * hiding the captcha progress indicator.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterCaptchaFailedNotifier implements Runnable {
    final RegisterCaptchaLoadListener owner;

    RegisterCaptchaFailedNotifier(RegisterCaptchaLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.toast("验证码加载失败");
        owner.activity.captchaProgress.setVisibility(View.GONE);
    }
}
