/*
 * Shows the login username clear button when the username field gains focus while it already holds
 * text, and hides it whenever focus leaves. An empty field gaining focus leaves the button
 * untouched.
 */
package com.oblalor.android.control;

import android.view.View;

final class LoginUsernameFocusListener implements View.OnFocusChangeListener {
    final GJLifeLoginActivity activity;

    LoginUsernameFocusListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int length = activity.usernameEditText.getText().length();
            if (length > 0) {
                activity.usernameClearButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.usernameClearButton.setVisibility(View.GONE);
        }
    }
}
