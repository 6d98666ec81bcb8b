/*
 * Runs on the UI thread once per countdown tick and either writes the remaining seconds into the
 * get-code button's label or, after the count drops below zero, stops the timer and restores the
 * button.
 */
package com.oblalor.android.control;

import com.oblalor.android.broker.R;

final class CountdownUiUpdater implements Runnable {

	CountdownUiUpdater(CountdownTask countdowntask) {
		task = countdowntask;
	}

	final CountdownTask task;

	public final void run() {
		// Below zero, the button is re-enabled, turned black and relabelled with 300, gmtOffset is
		// set to -1, and resetCountdown is passed 0.
		if (task.secondsLeft < 0) {
			task.owner.activity.timerTask.cancel();
			task.owner.activity.getCodeButton.setEnabled(true);
			task.owner.activity.getCodeButton.setTextColor(task.owner.activity.getResources().getColor(R.color.black));
			task.owner.activity.getCodeButton.setText("获取短信验证码  300");
			task.owner.activity.gmtOffset = -1L;
			ForgotPasswordActivity.resetCountdown(task.owner.activity, 0L);
		} else {
			task.owner.activity.getCodeButton.setText((new StringBuilder(
					"获取短信验证码  ")).append(task.secondsLeft).toString());
		}
	}
}
