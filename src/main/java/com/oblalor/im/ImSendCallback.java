package com.oblalor.im;

import com.oblalor.im.model.Conversation;

/**
 * IMManager.send 的结果：服务器收下消息时 success 为 true。
 */
public interface ImSendCallback {
	void onSendResult(boolean success, Conversation conversation);
}
