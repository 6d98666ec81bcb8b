package com.oblalor.android.control;

import android.view.View;

final class ForgotPasswordSubmitListener implements android.view.View.OnClickListener {
    ForgotPasswordSubmitListener(ForgotPasswordActivity forgotpasswordactivity) {
        activity = forgotpasswordactivity;
    }

    final ForgotPasswordActivity activity;

    /**
     * The submit button calls the activity's submit.
     */
    public final void onClick(View view) {
        activity.submit();
    }
}
