/*
 * Shows the register screen's email clear button while the watched text is non-empty and hides it
 * once the text becomes empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterCaptchaWatcher implements TextWatcher {
    final GJLifeRegisterActivity activity;
    RegisterCaptchaWatcher(GJLifeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // s is the whole current text, so clearing it in one edit hides the button and typing the
        // first character shows it.
        if (s.length() > 0) {
            activity.emailClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.emailClearButton.setVisibility(View.GONE);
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
