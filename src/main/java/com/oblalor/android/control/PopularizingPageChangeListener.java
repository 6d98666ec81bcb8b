/*
 * Keeps the popularizing centre's tabs in step with its ViewPager by calling selectTab with the
 * newly selected page index. Scroll progress and scroll state changes are ignored.
 */
package com.oblalor.android.control;

final class PopularizingPageChangeListener implements
		android.support.v4.view.ViewPager.OnPageChangeListener {

	final GanjiPopularizingCenterActivity activity;

	PopularizingPageChangeListener(
			GanjiPopularizingCenterActivity ganjipopularizingcenteractivity) {
		this.activity = ganjipopularizingcenteractivity;
	}

	@Override
	public void onPageSelected(int i) {
		activity.selectTab(i);
	}

	@Override
	public void onPageScrolled(int i, float f, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}
}
