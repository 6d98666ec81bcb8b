package com.oblalor.android.broker.activity;

import com.oblalor.android.broker.R;

final class CountdownUpdater implements Runnable {
	final CountdownTask task;

	CountdownUpdater(CountdownTask countdowntask) {
		task = countdowntask;
	}

	@Override
	public final void run() {
		// Runs on the UI thread; once seconds goes negative, the task is cancelled and the button
		// gets back its initial 300 label.
		if (task.seconds < 0) {
			task.owner.activity.countdownTask.cancel();
			task.owner.activity.getCodeButton.setEnabled(true);
			task.owner.activity.getCodeButton.setTextColor(task.owner.activity.getResources().getColor(R.color.black));
			task.owner.activity.getCodeButton.setText("获取短信验证码  300");
			task.owner.activity.countdownMark = -1L;
			task.owner.activity.resetCountdown(0L);
		} else {
			task.owner.activity.getCodeButton.setText((new StringBuilder())
					.append("获取短信验证码  ").append(task.seconds).toString());
		}
	}
}
