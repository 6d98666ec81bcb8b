/*
 * Removes dialog dialogId first, then, if mOnOkButtonClickListener is set, calls it with
 * mCustomDialog and button 0, so the listener runs after the removal.
 */
package com.oblalor.android.common;

import android.view.View;

final class CustomDialogOkListener implements View.OnClickListener {
	final GJActivity activity;
	final int dialogId;

	CustomDialogOkListener(GJActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(dialogId);
		if (activity.mOnOkButtonClickListener != null) {
			activity.mOnOkButtonClickListener.onClick(activity.mCustomDialog,
					0);
		}
	}
}
