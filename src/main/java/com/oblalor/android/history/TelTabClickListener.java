/*
 * Handles a tap on the fourth history tab. It records analytics event 206 and a named log event,
 * then moves the activity's view pager to page 3.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.util.Analytics;

final class TelTabClickListener implements View.OnClickListener {
	final HistoryActivity activity;

	TelTabClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ClientApplication.getAnalyticsTracker().trackEvent(206);
		Analytics.logEvent(activity, "bn_usercenter_history_tel");
		activity.viewPager.setCurrentItem(3);
	}
}
