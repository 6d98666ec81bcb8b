/*
 * Holds one process-wide list of ConversationListener objects and hands each of them the events
 * for a closed chat room or a deleted conversation, in registration order. Listeners stay
 * referenced by the singleton until unregister is called.
 */
package com.oblalor.im.event;

import com.oblalor.im.model.Conversation;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 界面间的会话事件：一处删除会话或关闭聊天，登记的 ConversationListener 都会收到。
 */
public final class ChatEventBus {
	private static final ChatEventBus INSTANCE = new ChatEventBus();

	/**
	 * Copy-on-write: a listener may register or unregister during a dispatch, and the loop keeps
	 * walking the snapshot it started with.
	 */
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

	/**
	 * 聊天界面关闭：会话已读；发出过帖子时会话移到最前。
	 */
	public void postRoomClosed(Conversation room, boolean postSent) {
		if (room == null) {
			return;
		}
		for (Object o : listeners) {
			((ConversationListener) o).onConversationUpdated(room, Boolean.valueOf(postSent), Boolean.TRUE);
		}
	}

	public void notifyConversationDeleted(String conversationId) {
		for (Object o : listeners) {
			((ConversationListener) o).onConversationDeleted(conversationId);
		}
	}
}
