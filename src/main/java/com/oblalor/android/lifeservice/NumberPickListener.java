/*
 * Handles a pick in a number list dialog: it closes the dialog, then dials the chosen entry with
 * the call type fixed at construction.
 */
package com.oblalor.android.lifeservice;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * A number picked from the several-numbers dialog is dialed.
 */
final class NumberPickListener implements AdapterView.OnItemClickListener {
	final GoodCompanyActivity activity;
	final Dialog dialog;
	final String[] numbers;
	final int callType;

	NumberPickListener(GoodCompanyActivity activity, Dialog dialog, String[] numbers, int callType) {
		this.activity = activity;
		this.dialog = dialog;
		this.numbers = numbers;
		this.callType = callType;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		dialog.dismiss();
		// position indexes numbers directly, so the dialog's list must show the numbers in the
		// same order with no extra rows.
		GoodCompanyActivity.dialNumber(activity, numbers[position], callType);
	}
}
