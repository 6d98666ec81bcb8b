/*
 * Confirm-button handler for clearing history. It tells the call fragment to clear its records,
 * then hides the activity's clear button.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;
import android.view.View;

final class ClearConfirmClickListener implements android.content.DialogInterface.OnClickListener {
	final HistoryActivity activity;

	ClearConfirmClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.callFragment.clearRecords();
		activity.clearButton.setVisibility(View.GONE);
	}
}
