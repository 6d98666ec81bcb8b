/*
 * Handles a tap on the second history tab. It records analytics event 65 and a named log event,
 * then moves the activity's view pager to page 1.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.Analytics;

final class FilterTabClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	FilterTabClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ClientApplication.getAnalyticsTracker().trackEvent(65);
		Analytics.logEvent(activity, "bn_usercenter_history_filter");
		activity.viewPager.setCurrentItem(1);
	}
}
