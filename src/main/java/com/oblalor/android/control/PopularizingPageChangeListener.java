package com.oblalor.android.control;

final class PopularizingPageChangeListener implements
		android.support.v4.view.bl {

	final GanjiPopularizingCenterActivity activity;

	PopularizingPageChangeListener(
			GanjiPopularizingCenterActivity ganjipopularizingcenteractivity) {
		this.activity = ganjipopularizingcenteractivity;
	}

	@Override
	public void a(int i) {
		// Only this override acts, passing the page index to selectTab; the other two are empty.
		activity.selectTab(i);
	}

	@Override
	public void a(int i, float f) {
	}

	@Override
	public void b(int i) {
	}
}
