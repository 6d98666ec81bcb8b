/*
 * Runnable that, when run, refreshes the owning chat room activity's chat adapter.
 */
package com.oblalor.im.activity;

final class AdapterRefreshTask implements Runnable {
	
	final ChatRoomCallback owner;

	AdapterRefreshTask(ChatRoomCallback parent) {
		this.owner = parent;
	}
	
	@Override
	public final void run() {
		owner.activity.chatAdapter.notifyDataSetChanged();
	}
}
