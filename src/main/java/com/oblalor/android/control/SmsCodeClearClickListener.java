package com.oblalor.android.control;

import android.view.View;

/**
 * Empties smsCodeEdit; its watcher then hides the clear button.
 */
final class SmsCodeClearClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    SmsCodeClearClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.smsCodeEdit.setText(null);
    }
}
