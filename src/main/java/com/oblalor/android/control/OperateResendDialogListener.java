/*
 * Dialog button listener that sends empty message 5 to the activity's uiHandler. In
 * OperateMessageHandler that code shows loading and starts a reload thread.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class OperateResendDialogListener implements android.content.DialogInterface.OnClickListener {

	final GjOperateActivity activity;

	OperateResendDialogListener(GjOperateActivity gjoperateactivity) {
		activity = gjoperateactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.uiHandler.sendEmptyMessage(5);
	}
}
