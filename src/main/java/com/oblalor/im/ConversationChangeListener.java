/*
 * Single callback that IMManager invokes after a send whose reply renamed the peer.
 */
package com.oblalor.im;

import com.oblalor.im.model.Conversation;

/**
 * 会话对方的资料（名称等）有变动时回调（由 IMManager 分发）。
 */
public interface ConversationChangeListener {
	void onPeerUpdated(Conversation conversation);
}
