package com.oblalor.android.control;

import android.view.View;

/**
 * Only the focused emailEdit shows its clear button, and only when it has text.
 */
final class EmailFocusChangeListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    EmailFocusChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.emailEdit.getText().length() > 0) {
            activity.emailClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.emailClearButton.setVisibility(View.GONE);
        }
    }
}
