package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * OK of the decoration screen's alert: nothing can be shown, so the screen closes.
 */
final class AlertDismissListener implements DialogInterface.OnClickListener {
	final DecorateToHelpActivity activity;

	AlertDismissListener(DecorateToHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
