/*
 * Chat message that owns an ordered list of ChatContent pieces, plus static bookkeeping for the
 * ids of locally created messages. fromJson builds a message from a server object and turns each
 * entry of its contents array into a text, picture, post-link, voice or notice piece. toJson
 * writes the message back as a JSON string and lets each piece write its own part. The id counter
 * is static and shared by every message, so loadMsgId should run before decrementMsgId, and
 * saveMsgId after it, to carry the counter across restarts.
 */
package com.oblalor.im.message;

import android.content.Context;

import com.oblalor.android.exwebim.model.ImMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天消息
 *
 */
public final class ChatMessage extends ImMessage {

	private static final long serialVersionUID = 2105269720790261111L;

	/**
	 * Counts downward. After a load that finds nothing saved it starts at -1, so the ids handed
	 * out are -2, -3 and so on.
	 */
	public static long msgIdCounter = 0;
	
	/**
	 * 所属者
	 */
	public String ownerId;

	/**
	 * 消息类型
	 */
	public int msgKind;

	/**
	 * 消息体内容
	 */
	public List contents = null;

	/**
	 * 存储时加在内容前的数字前缀，0为无前缀
	 */
	public int prefix;

	public String extra;

	/**
	 * 本地创建、尚未得到服务器id的消息
	 */
	public boolean isLocal;

	/**
	 * Pre-decrement returns the new value: with the counter at -1 this yields -2 and leaves the
	 * counter at -2.
	 */
	public static long decrementMsgId() {
		return --msgIdCounter;
	}

	public static void saveMsgId(Context context) {
		// commit writes synchronously, so the value is stored when this returns.
		context.getSharedPreferences("current_msgId_file", Context.MODE_PRIVATE).edit().putLong("current_msgId", msgIdCounter).commit();
	}

	public static void loadMsgId(Context context) {
		// Falls back to -1 when nothing has been saved yet.
		msgIdCounter = context.getSharedPreferences("current_msgId_file", Context.MODE_PRIVATE).getLong("current_msgId", -1);
	}
	
	public final int contentCount() {
		return this.contents != null ? this.contents.size() : 0;
	}

	public final ChatContent getContent(int index) {
		// Returns null when there is no list or when index is at or past its end.
		return this.contents != null && index < this.contents.size() ? (ChatContent) this.contents.get(index) : null;
	}

	public final ChatContent getLastContent() {
		int size = this.contentCount();
		if (size > 0) {
			return this.getContent(size - 1);
		} else {
			return null;
		}
	}

	public final void addContent(ChatContent content) {
		// The list is created on first add, so a message with no pieces keeps contents null.
		if (this.contents == null) {
			this.contents = new ArrayList();
		}
		this.contents.add(content);
	}

	public ChatMessage() {

	}

	private ChatMessage(final long msgId, final String talkId, final String text, final long updateTime) {
		this.msgId = msgId;
		this.talkId = talkId;
		this.content = text;
		this.updateTime = updateTime;
	}

	public static ChatMessage fromJson(final JSONObject json, final String ownerId) {
		if (json != null) {
			// optLong and optString return 0 and an empty string for missing keys, so an object
			// without "id" fails the check below and yields null.
			long msgId = json.optLong("id");
			// The sender's id serves as both talkId and fromUserId.
			String talkId = json.optString("fromUserId");
			String text = json.optString("content");
			long updateTime = json.optLong("updateTime");
			if (msgId != 0) {
				ChatMessage message = new ChatMessage(msgId, talkId, text, updateTime);
				message.fromUserId = talkId;
				message.ownerId = ownerId;
				message.msgType = json.optInt("type");
				// 系统消息类型
				message.status = json.optInt("sysMsgType");
				List contents = new ArrayList();
				message.contents = contents;
				// Without a contents array, the plain content text becomes the only piece, marked
				// as incoming.
				if (!json.has("contents")) {
					TextChatItem content = new TextChatItem();
					content.text = text;
					content.updateTime = updateTime;
					content.isRight = false;
					content.senderId = message.ownerId;
					content.msgId = message.msgId;
					content.status = message.status;
					contents.add(content);
					return message;
				}
				JSONArray contentArray = json.optJSONArray("contents");
				int length = contentArray.length();
				for (int i = 0; i < length; i++) {
					// Each entry is either a bare string, taken as plain text, or an array with a
					// type tag at index 0 and a payload object at index 1 that the piece's
					// parseFrom reads.
					JSONArray item = contentArray.optJSONArray(i);
					if (item == null) {
						// 没有类型标签的是普通消息
						TextChatItem content = new TextChatItem();
						content.updateTime = updateTime;
						content.isRight = false;
						content.msgId = message.msgId;
						content.senderId = message.ownerId;
						content.text = contentArray.optString(i);
						content.status = message.status;
						contents.add(content);
						continue;
					}
					// Tags other than pic, url, sound and notice are dropped. A notice piece gets
					// no id, sender or time from the message.
					String itemType = item.optString(0);
					if (itemType != null) {
						if (itemType.equals("pic")) {
							PicContent content = new PicContent();
							content.updateTime = updateTime;
							content.isRight = false;
							content.msgId = message.msgId;
							content.senderId = message.ownerId;
							content.parseFrom(item);
							contents.add(content);
						} else if (itemType.equals("url")) {
							RoomLinkContent content = new RoomLinkContent();
							content.updateTime = updateTime;
							content.isRight = false;
							content.msgId = message.msgId;
							content.senderId = message.ownerId;
							content.parseFrom(item);
							contents.add(content);
						} else if (itemType.equals("sound")) {
							VoiceChatItem content = new VoiceChatItem();
							content.updateTime = updateTime;
							content.isRight = false;
							content.msgId = message.msgId;
							content.senderId = message.ownerId;
							content.parseFromJson(item);
							contents.add(content);
						} else if (itemType.equals("notice")) {
							NoticeContent content = new NoticeContent();
							content.parseFrom(item);
							contents.add(content);
						}
					}
				}
				return message;
			}
		}
		return null;
	}

	@Override
	public final String toJson() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		// Backslashes are escaped before quotes and newlines so that the backslashes those later
		// steps add are not doubled: a"b becomes a\"b and a\b becomes a\\b.
		buffer.append("\"content\":" + "\"" + escapeControlChars(this.content.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")) + "\",");
		buffer.append("\"contents\":[");
		if (this.contents != null) {
			String value;
			for (int i = 0; i < this.contents.size(); i++) {
				value = ((ChatContent) this.contents.get(i)).toJson();
				// A piece whose toJson returns null contributes no text of its own.
				if (value != null) {
					buffer.append(value);
				}
				if (i != this.contents.size() - 1) {
					buffer.append(",");
				}
			}
		}
		buffer.append("]");
		// An updateTime of -1 leaves the field out of the output.
		if (this.updateTime != -1) {
			buffer.append(",");
			buffer.append("\"updateTime\":" + this.updateTime);
		}
		buffer.append(",");
		buffer.append("\"type\":" + this.msgType);
		buffer.append("}");
		return buffer.toString();
	}
}
