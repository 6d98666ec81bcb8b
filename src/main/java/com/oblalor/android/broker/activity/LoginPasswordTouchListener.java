/*
 * On any touch of the view it is attached to, this makes usernameEdit's cursor visible.
 */
package com.oblalor.android.broker.activity;

import android.view.MotionEvent;
import android.view.View;

final class LoginPasswordTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	LoginPasswordTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.usernameEdit.setCursorVisible(true);
		// Returning false leaves the event unconsumed, so the view's own touch handling, such as
		// focusing and placing the cursor, still runs.
		return false;
	}
}
