/*
 * Timer task that counts down from 300 seconds, one step per scheduled run, and hands each new
 * value to the UI thread through CountdownUiUpdater.
 */
package com.oblalor.android.control;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	int secondsLeft;
	final GetCodeClickListener owner;

	CountdownTask(GetCodeClickListener getcodeclicklistener) {
		owner = getcodeclicklistener;
		secondsLeft = 300;
	}

	public final void run() {
		// A remainingSeconds value strictly between 0 and 300 replaces the local count, so 120
		// becomes 119 after this run.
		if (owner.activity.remainingSeconds > 0L && owner.activity.remainingSeconds < 300L)
			secondsLeft = (int) owner.activity.remainingSeconds;
		secondsLeft = secondsLeft - 1;
		owner.activity.runOnUiThread(new CountdownUiUpdater(this));
	}
}
