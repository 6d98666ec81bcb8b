/*
 * Cancel listener that only records a tracking event, with arguments 38 and "11", through the
 * ClientApplication singleton when the FilterActivity dialog is cancelled.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class FilterCancelListener implements android.content.DialogInterface.OnCancelListener {

	FilterCancelListener(FilterActivity filteractivity) {
		activity = filteractivity;
	}

	final FilterActivity activity;

	public final void onCancel(DialogInterface dialoginterface) {
		ClientApplication.getInstance().trackEvent(38, "11");
	}
}
