/*
 * Dialog button handler that dials the chosen number with its call type once the user confirms.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;

final class CallConfirmListener implements android.content.DialogInterface.OnClickListener {
	final GoodCompanyActivity activity;
	final String phoneNumber;
	final int callType;

	CallConfirmListener(GoodCompanyActivity activity, String phoneNumber, int callType) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.callType = callType;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		GoodCompanyActivity.dialNumber(activity, phoneNumber, callType);
	}	
}
