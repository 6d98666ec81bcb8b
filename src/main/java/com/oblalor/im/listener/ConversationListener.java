/*
 * A call passing only a conversation binds to the one-argument overload, as Java prefers fixed
 * arity to varargs.
 */
package com.oblalor.im.listener;

import com.oblalor.im.model.Conversation;

/**
 * 会话有变动时回调（如未读数、最后一条消息）。
 */
public interface ConversationListener {
    void onConversationUpdated(Conversation conversation);

    void onConversationUpdated(Conversation conversation, Object... args);
}
