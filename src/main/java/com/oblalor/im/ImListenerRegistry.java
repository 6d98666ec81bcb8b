/*
 * Singleton list of ConversationUpdateListeners; each received conversation goes to every listener
 * that accepts it.
 */
package com.oblalor.im;

import android.content.Context;

import com.oblalor.im.model.Conversation;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登记 ConversationUpdateListener，收到会话或载入最近联系人后逐个通知。
 */
public final class ImListenerRegistry {
	private static ImListenerRegistry instance;

	private final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

	/**
	 * The context argument is ignored.
	 */
	public static synchronized ImListenerRegistry getInstance(Context context) {
		if (instance == null) {
			instance = new ImListenerRegistry();
		}
		return instance;
	}

	public void register(ConversationUpdateListener listener) {
		// Null and duplicate registrations are ignored.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregister(ConversationUpdateListener listener) {
		listeners.remove(listener);
	}

	public void notifyConversationReceived(Conversation conversation) {
		for (Object o : listeners) {
			ConversationUpdateListener listener = (ConversationUpdateListener) o;
			// acceptConversation filters for each listener separately, so one refusing does not
			// stop the others; the loop runs on a copy-on-write snapshot.
			if (listener.acceptConversation(conversation)) {
				listener.onConversationReceived(conversation);
			}
		}
	}
}
