package com.oblalor.android.control;

import android.view.View;

/**
 * "Get SMS code" button of RegisterActivity: asks for the code once the phone number is valid.
 */
final class RegisterCodeClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterCodeClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.isMobileNumber()) {
            activity.requestSmsCode();
        } else {
            activity.showErrorTip(activity.usernameEdit, "请输入正确的手机号码");
        }
    }
}
