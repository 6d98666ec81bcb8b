package com.oblalor.android.garield.searchroom;

import java.util.TimerTask;

/**
 * Counts the 300 s before a new code may be asked for, once a second, and shows the seconds left
 * on the send button.
 */
final class CountdownTask extends TimerTask {
	final ValidateMsmCodeActivity activity;

	CountdownTask(ValidateMsmCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.countdownSeconds--;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.countdownSeconds > 0) {
					activity.sendCodeButton.setEnabled(false);
					activity.sendCodeButton.setText(activity.countdownSeconds + "秒后重新获取");
				} else {
					cancel();
					ValidateMsmCodeActivity.resetElapsedTime(activity, -1L);
					activity.sendCodeButton.setText("获取验证码");
					activity.sendCodeButton.setEnabled(activity.phoneEditText.length() == 11);
				}
			}
		});
	}
}
