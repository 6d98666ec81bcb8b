/*
 * Click handler that passes the history activity to HistoryActivity.confirmClear, whatever view
 * was tapped.
 */
package com.oblalor.android.history;

import android.view.View;

final class HistoryActionClickListener implements android.view.View.OnClickListener {
	final HistoryActivity activity;

	HistoryActionClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		HistoryActivity.confirmClear(activity);
	}
}
