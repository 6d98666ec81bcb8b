/*
 * Shows the login password clear button when the password field gains focus while it already holds
 * text, and hides it whenever focus leaves. An empty field gaining focus leaves the button
 * untouched.
 */
package com.oblalor.android.control;

import android.view.View;

final class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final GJLifeLoginActivity activity;

    LoginPasswordFocusListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int length = activity.passwordEditText.getText().length();
            if (length > 0) {
                activity.passwordClearButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.passwordClearButton.setVisibility(View.GONE);
        }
    }
}
