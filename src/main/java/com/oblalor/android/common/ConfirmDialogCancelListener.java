/*
 * Forwards a confirm dialog's cancel click to mOnCancelButtonClickListener, looked up on each
 * click; when none is set, the click calls nothing.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class ConfirmDialogCancelListener implements DialogInterface.OnClickListener {
	final GJActivity activity;

	ConfirmDialogCancelListener(GJActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.mOnCancelButtonClickListener != null) {
			activity.mOnCancelButtonClickListener.onClick(dialog, which);
		}
	}
}
