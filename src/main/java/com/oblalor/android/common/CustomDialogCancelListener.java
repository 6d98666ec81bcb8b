/*
 * Passes a dialog's cancel on to the activity's mOnCancelListener, looked up each time; when it is
 * null, the cancel calls nothing.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class CustomDialogCancelListener implements DialogInterface.OnCancelListener {
	final GJActivity activity;

	CustomDialogCancelListener(GJActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (activity.mOnCancelListener != null) {
			activity.mOnCancelListener.onCancel(dialog);
		}
	}
}
