/*
 * Dialog button handler that finishes the LaunchActivity it was built with; unlike the retry
 * listeners, it holds the activity directly.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class LaunchExitDialogListener implements
		DialogInterface.OnClickListener {
	final LaunchActivity activity;

	LaunchExitDialogListener(LaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
