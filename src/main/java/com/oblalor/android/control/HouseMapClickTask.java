package com.oblalor.android.control;

/**
 * Clicks the map tab as if the user tapped it.
 */
final class HouseMapClickTask implements Runnable {
	final HouseMapActivity activity;

	HouseMapClickTask(HouseMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.centerBtn1.performClick();
	}
}
