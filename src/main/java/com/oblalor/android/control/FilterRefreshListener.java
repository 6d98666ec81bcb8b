/*
 * Dialog button listener that calls subscribe on the FilterActivity, whatever button index is
 * passed.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FilterRefreshListener implements android.content.DialogInterface.OnClickListener {

	FilterRefreshListener(FilterActivity filteractivity) {
		activity = filteractivity;
	}

	final FilterActivity activity;

	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.subscribe();
	}
}
