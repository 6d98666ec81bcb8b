/*
 * Keeps the filter field's clear button in step with its text; only afterTextChanged acts, and the
 * other two callbacks do nothing.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FilterTextWatcher implements TextWatcher {
	final MoreFilterActivity activity;
	final View clearButton;

	FilterTextWatcher(MoreFilterActivity activity, View clearButton) {
		this.activity = activity;
		this.clearButton = clearButton;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Example: deleting the last character leaves length 0, so the button goes GONE, which
		// matches what ClearTextListener does.
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
