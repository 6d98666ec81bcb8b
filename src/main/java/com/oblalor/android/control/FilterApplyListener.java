/*
 * Dialog button listener that shows the result progress indicator first and only then calls
 * requestResults on the FilterActivity.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FilterApplyListener implements android.content.DialogInterface.OnClickListener {

	FilterApplyListener(FilterActivity filteractivity) {
		activity = filteractivity;
	}

	final FilterActivity activity;

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.showResultProgress();
		activity.requestResults();
	}
}
