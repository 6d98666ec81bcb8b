/*
 * Handles the left button of a GJActivity custom dialog. It first removes that dialog by id, then
 * calls the activity's cancel-button listener, if one is set, with the custom dialog and
 * BUTTON_NEGATIVE.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
	final GJActivity activity;
	final int dialogId;

	DialogCancelClickListener(GJActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(dialogId);
		if (activity.mOnCancelButtonClickListener != null) {
			activity.mOnCancelButtonClickListener.onClick(activity.mCustomDialog,
					DialogInterface.BUTTON_NEGATIVE);
		}
	}
}
