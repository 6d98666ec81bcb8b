package com.oblalor.android.control;

import android.view.View;

/**
 * Only the focused passwordEdit shows its clear button, and only when it has text.
 */
final class PasswordFocusChangeListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    PasswordFocusChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.passwordEdit.getText().length() > 0) {
            activity.passwordClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.passwordClearButton.setVisibility(View.GONE);
        }
    }
}
