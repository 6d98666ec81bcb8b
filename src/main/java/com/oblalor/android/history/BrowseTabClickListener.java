/*
 * Handles a tap on the first history tab. It records analytics event 66 and a named log event,
 * then moves the activity's view pager to page 0.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.Analytics;

final class BrowseTabClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	BrowseTabClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ClientApplication.getAnalyticsTracker().trackEvent(66);
		Analytics.logEvent(activity, "bn_usercenter_history_browse");
		activity.viewPager.setCurrentItem(0);
	}
}
