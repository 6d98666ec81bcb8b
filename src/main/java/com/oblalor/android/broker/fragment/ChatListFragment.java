/*
 * Filters the message list down to one contact type: a conversation is accepted only when its
 * extra's contactType equals the im_contact_type argument.
 */
package com.oblalor.android.broker.fragment;

import android.text.TextUtils;

import com.oblalor.im.model.Conversation;

import org.json.JSONObject;

/**
 * 一类客户（参数"im_contact_type"：0普通，1重要）的会话列表。会话的类型存在 extra 的
 * {"contactType":n} 里，没有时按普通客户；点开的聊天室同“消息”页签
 */
public class ChatListFragment extends MessageListFragment {

	@Override
	public boolean acceptConversation(Conversation conversation) {
		int type = getArguments() == null ? 0 : getArguments().getInt("im_contact_type", 0);
		int contactType = 0;
		if (conversation != null && !TextUtils.isEmpty(conversation.extra)) {
			try {
				contactType = new JSONObject(conversation.extra).optInt("contactType", 0);
			} catch (Exception e) {
				contactType = 0;
			}
		}
		return contactType == type;
	}
}
