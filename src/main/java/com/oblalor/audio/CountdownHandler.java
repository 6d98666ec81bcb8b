/*
 * Rewrites the dialog's time label each time the countdown thread posts a message, using the
 * owner's maxSeconds as read when the message is handled.
 */
package com.oblalor.audio;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
	final RecordDialog dialog;

	CountdownHandler(RecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		dialog.timeText.setText("还有" + dialog.owner.maxSeconds + "秒录音时间");
	}
}
