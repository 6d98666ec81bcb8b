/*
 * Click handler for the filter field's clear button. It empties the activity's filter text and
 * hides the button itself until FilterTextWatcher sees new text.
 */
package com.oblalor.android.control;

import android.view.View;

final class ClearTextListener implements View.OnClickListener {
	final MoreFilterActivity activity;
	final View clearButton;

	ClearTextListener(MoreFilterActivity activity, View clearButton) {
		this.activity = activity;
		this.clearButton = clearButton;
	}

	@Override
	public final void onClick(View v) {
		activity.filterEditText.setText("");
		clearButton.setVisibility(View.GONE);
	}
}
