/*
 * Click handler for the login password clear button; it empties the password field by passing null
 * to setText.
 */
package com.oblalor.android.control;

import android.view.View;

final class LoginPasswordClearListener implements View.OnClickListener {
    final GJLifeLoginActivity activity;

    LoginPasswordClearListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.passwordEditText.setText(null);
    }
}
