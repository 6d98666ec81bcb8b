/*
 * Writes the peer's status under the chat title when run: status 1 shows 在线 and any other value
 * shows 离线. Nothing happens without a title view.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.broker.model.UserStatusInfo;

/**
 * 在标题下显示对方是否在线。
 */
final class UserStatusRunnable implements Runnable {
	final BrokerIMChatRoomActivity activity;
	final UserStatusInfo info;

	UserStatusRunnable(BrokerIMChatRoomActivity activity, UserStatusInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void run() {
		if (activity.centerTextView != null) {
			activity.centerTextView.setText(info.status == 1 ? "在线" : "离线");
		}
	}
}
