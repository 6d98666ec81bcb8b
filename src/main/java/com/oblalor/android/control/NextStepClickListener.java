package com.oblalor.android.control;

import android.view.View;

/**
 * "Next" of the first step of RegisterActivity: once user name and password pass, a mobile
 * number goes on to the SMS-code step, any other name to the confirm/e-mail/captcha step.
 */
final class NextStepClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    NextStepClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.highlightInvalidFields();
        if (!activity.checkUsername(true) || !activity.checkPassword(true)) {
            return;
        }
        if (activity.isMobileNumber()) {
            activity.showStepThree();
            activity.initSmsCodeListeners();
        } else {
            activity.showStepTwo();
            activity.initPasswordStepListeners();
        }
    }
}
