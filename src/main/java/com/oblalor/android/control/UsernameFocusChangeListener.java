package com.oblalor.android.control;

import android.view.View;

/**
 * Only the focused usernameEdit shows its clear button, and only when it has text.
 */
final class UsernameFocusChangeListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    UsernameFocusChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && activity.usernameEdit.getText().length() > 0) {
            activity.usernameClearButton.setVisibility(View.VISIBLE);
        } else {
            activity.usernameClearButton.setVisibility(View.GONE);
        }
    }
}
