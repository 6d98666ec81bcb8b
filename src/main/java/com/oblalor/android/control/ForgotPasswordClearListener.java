/*
 * Click listener that empties the phone number field by setting its text to the empty string.
 */
package com.oblalor.android.control;

import android.view.View;

final class ForgotPasswordClearListener implements android.view.View.OnClickListener {
    ForgotPasswordClearListener(ForgotPasswordActivity forgotpasswordactivity) {
        activity = forgotpasswordactivity;
    }

    final ForgotPasswordActivity activity;

    public final void onClick(View view) {
        activity.phoneEditText.setText("");
    }
}
