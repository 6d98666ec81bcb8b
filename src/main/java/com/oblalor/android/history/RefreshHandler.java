/*
 * Handles call history messages: 8193 shows the loaded records, 8194 refreshes the adapter if it
 * exists, and other codes are ignored.
 */
package com.oblalor.android.history;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final CallHistoryActivity activity;

	RefreshHandler(CallHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 8193:
			activity.showRecords();
			break;
		case 8194:
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
