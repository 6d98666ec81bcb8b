/*
 * Handles a tap on the third history tab. It records analytics event 595 and a named log event,
 * then moves the activity's view pager to page 2.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.Analytics;

final class SearchTabClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	SearchTabClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ClientApplication.getAnalyticsTracker().trackEvent(595);
		Analytics.logEvent(activity, "bn_usercenter_history_search");
		activity.viewPager.setCurrentItem(2);
	}
}
