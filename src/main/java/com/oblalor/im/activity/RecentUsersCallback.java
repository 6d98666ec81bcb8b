/*
 * Delivers loaded recent conversations to IMChatListFragment, then shows the connected title on
 * the UI thread.
 */
package com.oblalor.im.activity;

import java.util.List;

/**
 * 最近联系人载入后交给会话列表，并恢复标题。
 */
public final class RecentUsersCallback {
	private final IMChatListFragment fragment;

	RecentUsersCallback(IMChatListFragment fragment) {
		this.fragment = fragment;
	}

	public void onLoaded(List conversations) {
		// A null activity means the fragment is detached, so the result is dropped.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.onConversationsLoaded(conversations);
		fragment.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (fragment.titleView != null) {
					fragment.showConnected();
				}
			}
		});
	}
}
