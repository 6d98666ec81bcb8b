/*
 * When run, passes false to BrokerIMChatRoomActivity.resetSendState, which restores the send
 * button after a pending post.
 */
package com.oblalor.android.broker.activity;

/**
 * 代发的帖子发出后，恢复发送按钮。
 */
final class PendingPostRunnable implements Runnable {
	final BrokerIMChatRoomActivity activity;

	PendingPostRunnable(BrokerIMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BrokerIMChatRoomActivity.resetSendState(activity, false);
	}
}
