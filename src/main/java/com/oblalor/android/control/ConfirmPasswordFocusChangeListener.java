package com.oblalor.android.control;

import android.view.View;

/**
 * Only the focused confirmPasswordEdit shows its clear button, and only when it has text.
 */
final class ConfirmPasswordFocusChangeListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    ConfirmPasswordFocusChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.confirmPasswordEdit.getText().length() > 0) {
            activity.confirmClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.confirmClearButton.setVisibility(View.GONE);
        }
    }
}
