package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on emailEdit shows its cursor again (a failed check hides it); the touch is not consumed.
 */
final class EmailTouchListener implements View.OnTouchListener {
    final RegisterActivity activity;

    EmailTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.emailEdit.setCursorVisible(true);
        return false;
    }
}
