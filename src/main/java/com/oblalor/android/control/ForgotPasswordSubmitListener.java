package com.oblalor.android.control;

import android.view.View;

final class ForgotPasswordSubmitListener implements android.view.View.OnClickListener {
    ForgotPasswordSubmitListener(ForgotPasswordActivity forgotpasswordactivity) {
        activity = forgotpasswordactivity;
    }

    final ForgotPasswordActivity activity;

    /**
     * 换一张 (change_random_code) calls the activity's submit, which loads a new captcha.
     */
    public final void onClick(View view) {
        activity.submit();
    }
}
