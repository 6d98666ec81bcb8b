package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on smsCodeEdit shows its cursor again (a failed check hides it); the touch is not consumed.
 */
final class SmsCodeTouchListener implements View.OnTouchListener {
    final RegisterActivity activity;

    SmsCodeTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.smsCodeEdit.setCursorVisible(true);
        return false;
    }
}
