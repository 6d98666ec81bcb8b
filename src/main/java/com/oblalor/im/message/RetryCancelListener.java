/*
 * Cancel button of the retry dialog. It does nothing, so the picture stays in its failed state.
 */
package com.oblalor.im.message;

import android.content.DialogInterface;

final class RetryCancelListener implements DialogInterface.OnClickListener {
	final PicRetryListener listener;

	RetryCancelListener(PicRetryListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
