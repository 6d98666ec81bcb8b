package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on passwordEdit shows its cursor again (a failed check hides it); the touch is not consumed.
 */
final class PasswordTouchListener implements View.OnTouchListener {
    final RegisterActivity activity;

    PasswordTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.passwordEdit.setCursorVisible(true);
        return false;
    }
}
