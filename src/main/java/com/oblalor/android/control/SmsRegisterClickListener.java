package com.oblalor.android.control;

import android.view.View;

/**
 * Submit button of the phone step of RegisterActivity: registers with phone, password and SMS
 * code once they pass the checks.
 */
final class SmsRegisterClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    SmsRegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.checkSmsStep()) {
            activity.registerByPhone();
        }
    }
}
