/*
 * On any touch of the view it is attached to, makes the username field's cursor visible. It
 * returns false, so the touch is not consumed and normal handling continues.
 */
package com.oblalor.android.control;

import android.view.MotionEvent;
import android.view.View;

final class LoginPasswordTouchListener implements View.OnTouchListener {
    final GJLifeLoginActivity activity;

    LoginPasswordTouchListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.usernameEditText.setCursorVisible(true);
        return false;
    }
}
