/*
 * Reports a failed captcha load with a toast and hides the loading indicator, leaving the captcha
 * image as it was; CaptchaImageCallback posts it to the UI thread.
 */
package com.oblalor.android.control;

import android.view.View;

final class CaptchaLoadFailureHandler implements Runnable {
    final CaptchaImageCallback owner;

    CaptchaLoadFailureHandler(CaptchaImageCallback paramCaptchaImageCallback) {
      this.owner = paramCaptchaImageCallback;
    }

    @Override
    public final void run() {
      this.owner.activity.toast("验证码加载失败");
      this.owner.activity.captchaProgressView.setVisibility(View.GONE);
    }
}
