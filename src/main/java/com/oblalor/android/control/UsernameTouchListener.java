package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on usernameEdit shows its cursor again (a failed check hides it); the touch is not consumed.
 */
final class UsernameTouchListener implements View.OnTouchListener {
    final RegisterActivity activity;

    UsernameTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.usernameEdit.setCursorVisible(true);
        return false;
    }
}
