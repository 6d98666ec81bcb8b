package com.oblalor.android.control;

import android.view.View;

/**
 * "Change image" link of the register captcha: loads a new captcha image.
 */
final class CaptchaRefreshClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    CaptchaRefreshClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadCaptcha();
    }
}
