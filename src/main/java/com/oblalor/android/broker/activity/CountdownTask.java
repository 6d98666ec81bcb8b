/*
 * Timer task that runs once a second for the SMS-code countdown, lowering seconds and posting a
 * CountdownUpdater so the UI thread redraws the button.
 */
package com.oblalor.android.broker.activity;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	int seconds = 300;

	final GetCodeClickListener owner;

	CountdownTask(GetCodeClickListener getcodeclicklistener) {
		owner = getcodeclicklistener;
	}

	@Override
	public final void run() {
		// An elapsed value strictly between 0 and 300 replaces the counter, so 120 becomes 119
		// after the decrement; other values leave it unchanged.
		if (owner.activity.countdownElapsed > 0L && owner.activity.countdownElapsed < 300L)
			seconds = (int) owner.activity.countdownElapsed;
		seconds = seconds - 1;
		owner.activity.runOnUiThread(new CountdownUpdater(this));
	}
}
