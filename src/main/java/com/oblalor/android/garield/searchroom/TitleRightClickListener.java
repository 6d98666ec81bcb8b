package com.oblalor.android.garield.searchroom;

import android.view.View;

/**
 * The title bar's right button leaves the verification, asking first.
 */
final class TitleRightClickListener implements View.OnClickListener {
	final ValidateMsmCodeActivity activity;

	TitleRightClickListener(ValidateMsmCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.confirmExit();
	}
}
