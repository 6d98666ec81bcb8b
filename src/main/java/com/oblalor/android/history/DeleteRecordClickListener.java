/*
 * Dialog button handler holding one phone number. When pressed, it passes that number to
 * CallHistoryActivity.dialNumber, whatever button index arrives.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

final class DeleteRecordClickListener implements android.content.DialogInterface.OnClickListener {
	final CallHistoryActivity activity;
	final String phoneNumber;

	DeleteRecordClickListener(CallHistoryActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CallHistoryActivity.dialNumber(activity, phoneNumber);
	}
}
