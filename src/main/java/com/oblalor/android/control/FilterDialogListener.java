/*
 * Dialog button handler that makes MoreFilterActivity call subscribeRss, ignoring which button was
 * reported.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FilterDialogListener implements DialogInterface.OnClickListener {
	final MoreFilterActivity activity;

	FilterDialogListener(MoreFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		activity.subscribeRss();
	}
}
