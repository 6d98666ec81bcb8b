/*
 * Handler for the get-SMS-code button. Once the phone number passes validation, it greys out and
 * disables the button and starts a CountdownTask that runs at once and then every second. It then
 * requests the code, with the reply going to the activity's responseHandler.
 */
package com.oblalor.android.broker.activity;

import android.text.format.Time;
import android.view.View;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.broker.R;

final class GetCodeClickListener implements android.view.View.OnClickListener {
	final ForgotPasswordActivity activity;

	GetCodeClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String phone = activity.validatePhone();
		// validatePhone gives null for input it rejects, and then the click does nothing.
		if (phone != null) {
			activity.getMessageCodeButton.setTextColor(activity.getResources().getColor(R.color.gray));
			activity.getMessageCodeButton.setEnabled(false);
			activity.countdownStartMillis = new Time().gmtoff;
			// The task is stored on the activity so that CountdownUpdater and
			// SendCodeResponseCallback can cancel it.
			activity.timer.schedule(activity.timerTask = new CountdownTask(this), 0L, 1000L);
			ApiRequests.getInstance().requestFiveStrings(activity, activity.responseHandler, "GetCode", "3", phone,
					null, null);
		}
	}
}
