package com.oblalor.android.garield.searchroom;

/**
 * A talk of this request changed: the answering brokers are read again.
 */
final class BrokerRefreshRunnable implements Runnable {
	final BrokerHeadListActivity activity;
	final boolean matches;

	BrokerRefreshRunnable(BrokerHeadListActivity activity, boolean matches) {
		this.activity = activity;
		this.matches = matches;
	}

	@Override
	public final void run() {
		if (matches && !activity.isFinishing()) {
			activity.updateBrokerList(activity.loadBrokers(activity.requestId));
		}
	}
}
