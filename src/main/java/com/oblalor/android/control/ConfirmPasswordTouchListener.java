package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on confirmPasswordEdit shows its cursor again (a failed check hides it); the touch is not consumed.
 */
final class ConfirmPasswordTouchListener implements View.OnTouchListener {
    final RegisterActivity activity;

    ConfirmPasswordTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.confirmPasswordEdit.setCursorVisible(true);
        return false;
    }
}
