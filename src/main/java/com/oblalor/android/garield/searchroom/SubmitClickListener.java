package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * Submits the phone and the code it received.
 */
final class SubmitClickListener implements View.OnClickListener {
	final ValidateMsmCodeActivity activity;

	SubmitClickListener(ValidateMsmCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ValidateMsmCodeActivity.submit(activity);
	}
}
