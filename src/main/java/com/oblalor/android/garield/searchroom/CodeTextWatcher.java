/*
 * Keeps the submit button's enabled state in step with the code field after every edit.
 */
package com.oblalor.android.garield.searchroom;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Submitting is possible once a code is typed and nothing is being submitted.
 */
final class CodeTextWatcher implements TextWatcher {
	final ValidateMsmCodeActivity activity;

	CodeTextWatcher(ValidateMsmCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Recomputed on each edit. For example, typing "1" before any submission enables the
		// button. Clearing the field, or an earlier submission flagged by the activity, keeps it
		// disabled.
		activity.submitButton.setEnabled(s.length() > 0 && !activity.submitted);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
