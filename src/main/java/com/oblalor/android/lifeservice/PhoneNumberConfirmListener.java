/*
 * A dialog button handler that dials the one stored number through dialPhone, passing the list
 * position kept at construction; which button was pressed is ignored.
 */
package com.oblalor.android.lifeservice;

import android.content.DialogInterface;

/**
 * Confirm button for a single number: dials it.
 */
final class PhoneNumberConfirmListener implements DialogInterface.OnClickListener {
	final LifePhoneBookActivity activity;
	final String phone;
	final int position;

	PhoneNumberConfirmListener(LifePhoneBookActivity activity, String phone, int position) {
		this.activity = activity;
		this.phone = phone;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dialPhone(phone, position);
	}
}
