package com.oblalor.im.activity;

final class ChatRoomRefreshTask implements Runnable {
	
	final ChatRoomCallback owner;
	
	ChatRoomRefreshTask(ChatRoomCallback parent) {
		this.owner = parent;
	}
	
	/**
	 * Runs on the UI thread and does nothing without a pending voice message. sendMessage is
	 * called only when an adapter exists.
	 */
	@Override
	public final void run() {
		if (owner.activity.pendingVoiceMsg != null) {
			owner.activity.pendingVoiceMsg.isFailed = false;
			
			if (owner.activity.chatAdapter != null) {
				owner.activity.chatAdapter.notifyDataSetChanged();
				IMChatRoomActivity.sendMessage(owner.activity, owner.activity.pendingMsg);
			}
		}
	}
	
}
