package com.oblalor.im;

import com.oblalor.im.model.Conversation;

import java.util.List;

/**
 * 收到会话时回调（由 ImListenerRegistry 分发）。回调可能在非 UI 线程。
 */
public interface ConversationUpdateListener {
	/** 是否要这个会话；返回 false 的不会收到 onConversationReceived。 */
	boolean acceptConversation(Conversation conversation);

	/** 收到一个新的或有新消息的会话。 */
	void onConversationReceived(Conversation conversation);

	/** 载入了一批会话（最近联系人）。 */
	void onConversationsLoaded(List conversations);
}
