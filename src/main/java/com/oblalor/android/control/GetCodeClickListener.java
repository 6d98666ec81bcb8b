/*
 * Click handler for the get-code button. It reads the phone number, and when one is returned it
 * greys out and disables the button, starts a countdown and requests a code through ApiRequests.
 * If readPhone returns null, the handler returns before any of these steps.
 */
package com.oblalor.android.control;

import android.text.format.Time;
import android.view.View;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;

final class GetCodeClickListener implements android.view.View.OnClickListener {

	GetCodeClickListener(ForgotPasswordActivity forgotpasswordactivity) {
		activity = forgotpasswordactivity;
	}

	final ForgotPasswordActivity activity;

	public final void onClick(View view) {
		String input = activity.readPhone();
		if (input == null) {
			return;
		} else {
			activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.gray));
			activity.getCodeButton.setEnabled(false);
			Time time = new Time();
			// The new Time's gmtoff is stored on the activity before the countdown starts.
			activity.gmtOffset = time.gmtoff;
			activity.timerTask = new CountdownTask(this);
			// The first run is immediate (delay 0), then one runs every 1000 ms, so the label
			// steps once per second.
			activity.timer.schedule(activity.timerTask, 0L, 1000L);
		}
		ApiRequests.getInstance();
		ApiRequests.requestFiveStrings(activity, activity.requestCallback, "GetCode", "3", input, null, null);
	}
}
