/*
 * The "放弃" button of the leave dialog closes the verification screen.
 */
package com.oblalor.android.garield.searchroom;

import android.content.DialogInterface;

/**
 * "放弃" leaves the verification.
 */
final class GiveUpClickListener implements DialogInterface.OnClickListener {
	final ValidateMsmCodeActivity activity;

	GiveUpClickListener(ValidateMsmCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Finishing the activity leaves any started countdown to whatever the activity does on
		// closing.
		activity.finish();
	}
}
