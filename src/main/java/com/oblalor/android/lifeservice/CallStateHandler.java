package com.oblalor.android.lifeservice;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.comment.CommentPost;

/**
 * The phone monitor's call-ended message (536870911): a call that lasted long enough offers the
 * comment page, as onActivityResult does.
 */
final class CallStateHandler extends Handler {
	final GoodCompanyActivity activity;

	CallStateHandler(GoodCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 536870911 && activity.phoneCallTracker != null
				&& (System.currentTimeMillis() - activity.phoneCallTracker.getLastUpdateTime()) / 1000 >= CommentPost.defaultPageSize) {
			activity.openCalledComment();
		}
	}
}
