/*
 * Handles a pick in LifePhoneBookActivity's several-number dialog: the dialog is dismissed before
 * dialing phones[which], and the position given at construction goes along to dialPhone.
 */
package com.oblalor.android.lifeservice;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * A number picked from the several-numbers dialog is dialed.
 */
final class PhoneNumberItemClickListener implements AdapterView.OnItemClickListener {
	final LifePhoneBookActivity activity;
	final Dialog dialog;
	final String[] phones;
	final int position;

	PhoneNumberItemClickListener(LifePhoneBookActivity activity, Dialog dialog, String[] phones, int position) {
		this.activity = activity;
		this.dialog = dialog;
		this.phones = phones;
		this.position = position;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int which, long id) {
		dialog.dismiss();
		// which indexes phones directly, so the dialog's list has to mirror the array exactly.
		activity.dialPhone(phones[which], position);
	}
}
