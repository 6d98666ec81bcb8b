/*
 * Confirm button of the retry dialog. It calls prepare on the picture again with the chat room as
 * context, which starts a fresh download.
 */
package com.oblalor.im.message;

import android.content.DialogInterface;

final class RetryConfirmListener implements DialogInterface.OnClickListener {
	final PicRetryListener listener;

	RetryConfirmListener(PicRetryListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		listener.pic.prepare(listener.activity);
	}
}
