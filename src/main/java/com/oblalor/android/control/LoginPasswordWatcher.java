/*
 * Shows the login password clear button while the watched text is non-empty and hides it once the
 * text becomes empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginPasswordWatcher implements TextWatcher {
    final GJLifeLoginActivity activity;

    LoginPasswordWatcher(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // s holds the full current text, so clearing the field in one edit, for example by
        // selecting all and deleting, also hides the button.
        if (s.length() > 0) {
            activity.passwordClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.passwordClearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        return;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
        return;
    }
}
