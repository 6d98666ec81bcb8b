/*
 * Dialog button listener with an empty onClick, for buttons that need a listener but no action.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class OperateNoopDialogListener implements android.content.DialogInterface.OnClickListener {

	final GjOperateActivity activity;

	OperateNoopDialogListener(GjOperateActivity gjoperateactivity) {
		activity = gjoperateactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {

	}
}
