/*
 * Dialog button handler that does nothing when pressed. It keeps a reference to the activity but
 * never uses it.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final CallHistoryActivity activity;

	NoOpDialogClickListener(CallHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
