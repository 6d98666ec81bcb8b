package com.oblalor.android.control;

import android.view.View;

/**
 * Empties passwordEdit; its watcher then hides the clear button.
 */
final class PasswordClearClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    PasswordClearClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordEdit.setText(null);
    }
}
