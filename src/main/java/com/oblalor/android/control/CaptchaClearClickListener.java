package com.oblalor.android.control;

import android.view.View;

/**
 * Empties captchaEdit; its watcher then hides the clear button.
 */
final class CaptchaClearClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    CaptchaClearClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.captchaEdit.setText(null);
    }
}
