package com.oblalor.android.control;

import android.view.View;

/**
 * Empties confirmPasswordEdit; its watcher then hides the clear button.
 */
final class ConfirmPasswordClearClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    ConfirmPasswordClearClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmPasswordEdit.setText(null);
    }
}
