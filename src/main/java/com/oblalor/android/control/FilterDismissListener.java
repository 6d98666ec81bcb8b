package com.oblalor.android.control;

import android.content.DialogInterface;

final class FilterDismissListener implements android.content.DialogInterface.OnDismissListener {

	FilterDismissListener(FilterActivity filteractivity) {
		activity = filteractivity;
	}

	final FilterActivity activity;

	/**
	 * Calls setRequestPending(true) whenever this dialog is dismissed.
	 */
	public final void onDismiss(DialogInterface dialoginterface) {
		FilterActivity.setRequestPending(activity, true);
	}
}
