/*
 * Dialog button listener for MainActivity whose onClick body is empty, so a press only closes the
 * dialog as usual.
 */
package com.oblalor.android.broker.activity;

import android.content.DialogInterface;

final class MainDialogNoopClickListener implements
		DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDialogNoopClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
