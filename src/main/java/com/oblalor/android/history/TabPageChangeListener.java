/*
 * Keeps the tab bar in step with the history view pager. Selecting pages 0 to 3 selects the tab
 * with the same index, and other pages change nothing. Scroll callbacks are ignored.
 */
package com.oblalor.android.history;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final HistoryActivity activity;

	TabPageChangeListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int pageNo) {
		switch (pageNo) {
		case 0:
			activity.selectTab(0);
			break;
		case 1:
			activity.selectTab(1);
			break;
		case 2:
			activity.selectTab(2);
			break;
		case 3:
			activity.selectTab(3);
			break;
		}
	}

	@Override
	public final void onPageScrolled(int arg1, float arg2, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int pageNo) {
	}
}
