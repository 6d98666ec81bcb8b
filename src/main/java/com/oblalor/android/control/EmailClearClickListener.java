package com.oblalor.android.control;

import android.view.View;

/**
 * Empties emailEdit; its watcher then hides the clear button.
 */
final class EmailClearClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    EmailClearClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emailEdit.setText(null);
    }
}
