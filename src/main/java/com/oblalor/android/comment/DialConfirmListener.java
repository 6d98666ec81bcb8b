/*
 * Confirms a call from a dialog: the dialog is closed first, then CommentDetailActivity.dial gets
 * the number stored when this listener was built.
 */
package com.oblalor.android.comment;

import android.content.DialogInterface;

final class DialConfirmListener implements DialogInterface.OnClickListener {
	final CommentDetailActivity activity;
	final String number;

	DialConfirmListener(CommentDetailActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CommentDetailActivity.dial(activity, number);
	}
}
