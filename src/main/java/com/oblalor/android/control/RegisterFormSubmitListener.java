/*
 * Forwards a tap on the user-name step's submit button to RegisterActivity.submitRegistration; the
 * clicked view is not used.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Submit button of the user-name step of RegisterActivity.
 */
final class RegisterFormSubmitListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterFormSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.submitRegistration();
    }
}
