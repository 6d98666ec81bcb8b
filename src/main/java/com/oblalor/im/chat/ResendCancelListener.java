package com.oblalor.im.chat;

import android.content.DialogInterface;

/**
 * "否" of the resend dialog: the message stays failed and the dialog closes.
 */
final class ResendCancelListener implements DialogInterface.OnClickListener {
	final ResendClickListener parent;

	ResendCancelListener(ResendClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
