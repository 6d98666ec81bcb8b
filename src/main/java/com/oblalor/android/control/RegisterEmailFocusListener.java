/*
 * Shows the register email clear button when the email field gains focus while it already holds
 * text, and hides it whenever focus leaves. An empty field gaining focus leaves the button
 * untouched.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterEmailFocusListener implements View.OnFocusChangeListener {
    final GJLifeRegisterActivity activity;
    RegisterEmailFocusListener(GJLifeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int length = activity.emailEditText.getText().length();
            if (length > 0) {
                activity.emailClearButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.emailClearButton.setVisibility(View.GONE);
        }
    }
}
