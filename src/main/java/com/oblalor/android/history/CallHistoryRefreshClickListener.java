/*
 * Dialog button handler that asks the call history activity to delete its currently selected
 * record, whichever button index is passed.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

final class CallHistoryRefreshClickListener implements android.content.DialogInterface.OnClickListener {
	final CallHistoryActivity activity;

	CallHistoryRefreshClickListener(CallHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.deleteCurrentRecord();
	}
}
