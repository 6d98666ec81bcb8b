/*
 * Handles a tap on the failure icon by having the chat room show a confirmation dialog. Its
 * confirm button restarts the download and its cancel button does nothing.
 */
package com.oblalor.im.message;

import android.view.View;

import com.oblalor.im.activity.IMChatRoomActivity;

final class PicRetryListener implements View.OnClickListener {
	final PicContent pic;
	final IMChatRoomActivity activity;

	PicRetryListener(PicContent pic, IMChatRoomActivity activity) {
		this.pic = pic;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.showConfirmDialog("操作","是否重新下载?", new RetryConfirmListener(this), new RetryCancelListener(this));
	}
}
