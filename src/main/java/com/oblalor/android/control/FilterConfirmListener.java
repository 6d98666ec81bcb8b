/*
 * View click listener that shows the FilterActivity progress view first, then starts loadFilter.
 */
package com.oblalor.android.control;

import android.view.View;

final class FilterConfirmListener implements View.OnClickListener {

	FilterConfirmListener(FilterActivity filteractivity) {
		activity = filteractivity;
	}

	final FilterActivity activity;

	public final void onClick(View view) {
		activity.showProgress();
		activity.loadFilter();
	}
}
