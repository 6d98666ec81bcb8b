/*
 * Adapts the shared IM chat list to the broker client. It sets the chat room activity class on
 * creation, registers itself on the hosting tab activity, and forwards unread-count changes to
 * that activity.
 */
package com.oblalor.android.broker.fragment;

import android.os.Bundle;

import com.oblalor.android.broker.activity.TabMainActivity;
import com.oblalor.im.activity.IMChatListFragment;

/**
 * 主界面“消息”页签：经纪人的会话列表，点开进经纪人聊天室，未读数显示在页签上
 */
public class MessageListFragment extends IMChatListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IMChatListFragment.setChatRoomClassName("com.oblalor.android.broker.activity.BrokerIMChatRoomActivity");
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		// Registered before super.onActivityCreated, so the activity already holds this fragment
		// if the base class reports unread counts during that call.
		if (getActivity() instanceof TabMainActivity) {
			((TabMainActivity) getActivity()).messageListFragment = this;
		}
		super.onActivityCreated(bundle);
	}

	@Override
	protected boolean isBrokerClient() {
		return true;
	}

	@Override
	protected void onUnreadChanged(int unreadCount) {
		if (getActivity() instanceof TabMainActivity) {
			((TabMainActivity) getActivity()).updateUnreadCount();
		}
	}
}
