/*
 * Callbacks for the conversation events ChatEventBus fans out; the bus shown here calls only the
 * update and delete methods.
 */
package com.oblalor.im.event;

import com.oblalor.im.model.Conversation;

/**
 * ChatEventBus 分发的会话事件：新增、更新（params 见 ChatEventBus.notifyConversationUpdated）、删除。
 */
public interface ConversationListener {
	void onConversationAdded(Conversation conversation);

	void onConversationUpdated(Conversation conversation, Object... params);

	void onConversationDeleted(String conversationId);
}
