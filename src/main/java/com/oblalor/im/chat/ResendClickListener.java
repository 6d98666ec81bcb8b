/*
 * Handles taps on a failed message's icon. While the activity's messageLimit is 1 it only shows
 * the blocked tip. Otherwise it asks for confirmation and hands the answer to the resend confirm
 * and cancel listeners.
 */
package com.oblalor.im.chat;

import android.view.View;

import com.oblalor.im.message.ChatContent;

final class ResendClickListener implements View.OnClickListener {
	final ChatDetailAdapter adapter;
	final ChatContent message;

	ResendClickListener(ChatDetailAdapter adapter, ChatContent message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.activity.messageLimit == 1) {
			adapter.activity.toast(adapter.activity.sendBlockedTip);
			return;
		}
		adapter.activity.showConfirmDialog("操作", "是否重新发送?",
				new ResendConfirmListener(this), new ResendCancelListener(this));
	}
}
