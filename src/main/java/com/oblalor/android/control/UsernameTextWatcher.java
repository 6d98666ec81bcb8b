/*
 * Toggles the username clear button by reading the new length in onTextChanged; the other two
 * callbacks do nothing. Only the length is checked here, while UsernameFocusChangeListener adds
 * the focus condition.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the register form's usernameEdit only while it has text.
 */
final class UsernameTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    UsernameTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.usernameClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
