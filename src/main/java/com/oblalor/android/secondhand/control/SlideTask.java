/*
 * A timer task that, on each tick, asks for the next banner page by sending message 1 with the
 * selected position plus one under "pos". While enabled is false, it blocks the timer thread by
 * waiting on itself until SlideThread or onDestroy sets enabled to true and notifies.
 */
package com.oblalor.android.secondhand.control;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

public final class SlideTask extends TimerTask {
	final SecondHandActivity activity;
	public volatile boolean enabled = true;
	int position = 0;

	public SlideTask(SecondHandActivity secondHandActivity) {
		activity = secondHandActivity;
	}

	@Override
	public final void run() {
		synchronized (this) {
			// The wait sits inside a loop, so a wake-up that still finds enabled false simply
			// waits again.
			while (!enabled) {
				try {
					Thread.sleep(100L);
					wait();
				} catch (InterruptedException e) {
					Thread.interrupted();
				}
			}
		}
		try {
			position = activity.banner.getSelectedItemPosition() + 1;
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putInt("pos", position);
			msg.setData(b);
			msg.what = 1;
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
