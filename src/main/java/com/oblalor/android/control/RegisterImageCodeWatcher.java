/*
 * Shows the register image code clear button while the watched text is non-empty and hides it once
 * the text becomes empty.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterImageCodeWatcher implements TextWatcher {
    final GJLifeRegisterActivity activity;
    RegisterImageCodeWatcher(GJLifeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // s holds the full current text, not just the changed span, so one edit that removes every
        // character hides the button.
        if (s.length() > 0) {
            activity.imageCodeClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.imageCodeClearButton.setVisibility(View.GONE);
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
