/*
 * Runs on the UI thread after each CountdownTask tick and puts the remaining seconds on the
 * get-code button; after the last tick it stops the task and restores the button.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.broker.R;

final class CountdownUpdater implements Runnable {
	final CountdownTask task;

	CountdownUpdater(CountdownTask countdowntask) {
		task = countdowntask;
	}

	@Override
	public final void run() {
		// The counter starts at 300, so the label shows 299 down to 0, and only the tick after 0
		// gets here; the reset values are the same ones SendCodeResponseCallback sets on failure.
		if (task.seconds < 0) {
			task.owner.activity.timerTask.cancel();
			task.owner.activity.getMessageCodeButton.setEnabled(true);
			task.owner.activity.getMessageCodeButton.setTextColor(task.owner.activity.getResources().getColor(R.color.black));
			task.owner.activity.getMessageCodeButton.setText("获取短信验证码  300");
			task.owner.activity.countdownStartMillis = -1L;
			ForgotPasswordActivity.resetCountdownElapsed(task.owner.activity, 0L);
		} else {
			task.owner.activity.getMessageCodeButton.setText((new StringBuilder())
					.append("获取短信验证码  ").append(task.seconds).toString());
		}
	}
}
