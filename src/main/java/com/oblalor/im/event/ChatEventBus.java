package com.oblalor.im.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 界面间的会话事件：一处删除会话，登记的 ConversationListener 都会收到。
 */
public final class ChatEventBus {
	private static final ChatEventBus INSTANCE = new ChatEventBus();

	private final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

	public static ChatEventBus getInstance() {
		return INSTANCE;
	}

	public void register(ConversationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregister(ConversationListener listener) {
		listeners.remove(listener);
	}

	public void notifyConversationDeleted(String conversationId) {
		for (Object o : listeners) {
			((ConversationListener) o).onConversationDeleted(conversationId);
		}
	}
}
