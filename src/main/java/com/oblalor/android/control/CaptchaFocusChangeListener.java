package com.oblalor.android.control;

import android.view.View;

/**
 * Only the focused captchaEdit shows its clear button, and only when it has text.
 */
final class CaptchaFocusChangeListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    CaptchaFocusChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.captchaEdit.getText().length() > 0) {
            activity.captchaClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.captchaClearButton.setVisibility(View.GONE);
        }
    }
}
