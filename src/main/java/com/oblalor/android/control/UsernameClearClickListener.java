package com.oblalor.android.control;

import android.view.View;

/**
 * Empties usernameEdit; its watcher then hides the clear button.
 */
final class UsernameClearClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    UsernameClearClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.usernameEdit.setText(null);
    }
}
