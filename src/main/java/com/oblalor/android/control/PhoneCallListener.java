package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Confirm of the call dialog on the decoration detail: dials the number.
 */
final class PhoneCallListener implements DialogInterface.OnClickListener {
	final DecorateToHelpDetailActivity activity;
	final String phone;

	PhoneCallListener(DecorateToHelpDetailActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dialPhone(phone);
	}
}
