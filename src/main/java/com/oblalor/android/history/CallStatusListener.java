package com.oblalor.android.history;

import com.oblalor.android.data.status.DataStatusListener;

/**
 * Status results arrive off the UI thread; message 8194 makes the handler redraw the list.
 */
final class CallStatusListener implements DataStatusListener {
	final CallHistoryActivity activity;

	CallStatusListener(CallHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusChanged(boolean changed) {
		activity.handler.sendEmptyMessage(8194);
	}
}
