package com.oblalor.android.control;

import android.view.View;

/**
 * Only the focused smsCodeEdit shows its clear button, and only when it has text.
 */
final class SmsCodeFocusChangeListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    SmsCodeFocusChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.smsCodeEdit.getText().length() > 0) {
            activity.smsClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.smsClearButton.setVisibility(View.GONE);
        }
    }
}
