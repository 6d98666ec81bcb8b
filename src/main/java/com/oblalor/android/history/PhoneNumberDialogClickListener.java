/*
 * Handles a choice from a list of phone numbers. The pressed index picks the number, which is
 * passed to CallHistoryActivity.dialNumber only when action is 0; other actions do nothing.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

final class PhoneNumberDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final CallHistoryActivity activity;
	final String[] numbers;
	final int action;

	PhoneNumberDialogClickListener(CallHistoryActivity activity, String[] numbers, int action) {
		this.activity = activity;
		this.numbers = numbers;
		this.action = action;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String number = numbers[which];
		if (action == 0) {
			CallHistoryActivity.dialNumber(activity, number);
		}
	}
}
