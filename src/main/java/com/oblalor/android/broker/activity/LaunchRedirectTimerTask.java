package com.oblalor.android.broker.activity;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Runs on the main looper. It opens the target class, then finishes the launch screen.
 */
final class LaunchRedirectTimerTask extends TimerTask {
	final LaunchActivity activity;
	final Class targetClass;

	LaunchRedirectTimerTask(LaunchActivity activity, Class targetClass) {
		this.activity = activity;
		this.targetClass = targetClass;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, targetClass);
		activity.startActivity(intent);
		activity.finish();
	}
}
