/*
 * Background worker that loads call history into the activity, syncs it, then posts message 8193
 * so the handler shows the records.
 */
package com.oblalor.android.history;

final class LoadRecordsThread extends Thread {
	final CallHistoryActivity activity;

	LoadRecordsThread(CallHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.records = activity.loadCallHistory();
		activity.syncRecords();
		activity.handler.sendEmptyMessage(8193);
	}
}
