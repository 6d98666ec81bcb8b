/*
 * Shows the register image code clear button when that field gains focus while it already holds
 * text, and hides it whenever focus leaves. An empty field gaining focus leaves the button
 * untouched.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterImageCodeFocusListener implements View.OnFocusChangeListener {
    final GJLifeRegisterActivity activity;
    RegisterImageCodeFocusListener(GJLifeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int length = activity.imageCodeEditText.getText().length();
            if (length > 0) {
                activity.imageCodeClearButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.imageCodeClearButton.setVisibility(View.GONE);
        }
    }
}
