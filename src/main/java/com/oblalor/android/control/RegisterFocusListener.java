/*
 * Shows the register phone clear button when the phone field gains focus while it already holds
 * text, and hides it whenever focus leaves. An empty field gaining focus leaves it untouched.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterFocusListener implements View.OnFocusChangeListener {
    final GJLifeRegisterActivity activity;
    RegisterFocusListener(GJLifeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int length = activity.phoneEditText.getText().length();
            if (length > 0) {
                activity.phoneClearButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.phoneClearButton.setVisibility(View.GONE);
        }
    }
}
