/*
 * Handles a tap on a row's remove area, using the position tag set by CallHistoryAdapter to select
 * the record. In edit mode it asks to confirm deleting that record; otherwise it shows call
 * options. Each path records its own analytics event.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;

final class RecordSelectClickListener implements View.OnClickListener {
	final CallHistoryActivity activity;

	RecordSelectClickListener(CallHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int position = (Integer) v.getTag();
		activity.selectedIndex = position;
		activity.selectedRecord = ((CallRecord) activity.records.elementAt(position)).record;
		if (activity.adapter.isEditable()) {
			activity.confirmDeleteOne();
			ClientApplication.getAnalyticsTracker().trackEvent(210);
		} else {
			ClientApplication.getAnalyticsTracker().trackEvent(208);
			CallHistoryActivity.showCallOptions(activity);
		}
	}
}
