package com.oblalor.android.control;

import android.content.DialogInterface;

final class FilterDismissListener implements android.content.DialogInterface.OnDismissListener {

	FilterDismissListener(FilterActivity filteractivity) {
		activity = filteractivity;
	}

	final FilterActivity activity;

	/**
	 * Sets requestPending whenever this dialog is dismissed, so a late result is dropped.
	 */
	public final void onDismiss(DialogInterface dialoginterface) {
		activity.requestPending = true;
	}
}
