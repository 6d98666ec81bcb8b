package com.oblalor.android.lifeservice;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.comment.CallCommentManager;

/**
 * The phone monitor's call-ended message (536870911): a call that lasted long enough offers the
 * comment page, as onActivityResult does for request 100.
 */
final class UiHandler extends Handler {
	final LifePhoneBookActivity activity;

	UiHandler(LifePhoneBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 536870911 && activity.callRecorder != null && !activity.callRecorder.isCompleted()
				&& (System.currentTimeMillis() - activity.callRecorder.getCallStartTime()) / 1000L >= CallCommentManager.minElapsedSeconds) {
			activity.openCalledComments();
		}
	}
}
