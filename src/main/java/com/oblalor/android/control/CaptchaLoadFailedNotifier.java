/*
 * Runs on the UI thread when the login captcha fails to load, showing a failure toast and hiding
 * the captcha progress indicator.
 */
package com.oblalor.android.control;

import android.view.View;

final class CaptchaLoadFailedNotifier implements Runnable {
    final CaptchaLoadListener owner;

    CaptchaLoadFailedNotifier(CaptchaLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.toast("验证码加载失败");
        owner.activity.captchaProgress.setVisibility(View.GONE);
   }
}
