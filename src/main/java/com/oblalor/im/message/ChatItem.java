package com.oblalor.im.message;

import com.oblalor.android.exwebim.model.ImTalk;

/**
 * 最近聊天列表项
 */
public final class ChatItem {

	/**
	 * 会话
	 */
	public ImTalk session;

	/**
	 * 聊天消息
	 */
	public ChatContent message;

	/**
	 * 聊天对象
	 */
	public ChatUser user;

}
