package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * The entry bar closes the broker list, sliding it out.
 */
final class BrokerCloseClickListener implements View.OnClickListener {
	final BrokerHeadListActivity activity;

	BrokerCloseClickListener(BrokerHeadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BrokerHeadListActivity.animateOut(activity, activity.rootView);
	}
}
