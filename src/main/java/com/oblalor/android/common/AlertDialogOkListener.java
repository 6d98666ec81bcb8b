/*
 * Forwards an alert's OK click, with its dialog and button, to the activity's
 * mOnOkButtonClickListener, read at click time; when it is null, nothing is called.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class AlertDialogOkListener implements DialogInterface.OnClickListener {
	final GJActivity activity;

	AlertDialogOkListener(GJActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.mOnOkButtonClickListener != null) {
			activity.mOnOkButtonClickListener.onClick(dialog, which);
		}
	}
}
