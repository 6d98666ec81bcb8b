/*
 * Static helpers for broker chat conversations: one builds the contact-detail JSON string, and the
 * other checks that a conversation is complete.
 */
package com.oblalor.android.broker.helper;

import android.text.TextUtils;

import com.oblalor.im.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纪人聊天用到的会话小工具。
 */
public final class BrokerHelper {

	/**
	 * 会话的联系人资料：只含联系人类型，如 {"contactType":0}。
	 */
	public static String buildContactDetail(int contactType) {
		JSONObject object = new JSONObject();
		try {
			object.put("contactType", contactType);
		} catch (JSONException e) {
			// On JSONException the trace is printed and the object is returned as it stands.
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * 双方与所谈帖子都齐全的会话才能代为发出消息。
	 */
	public static boolean isValidRoom(Conversation room) {
		// TextUtils.isEmpty rejects both null and "", so an empty id fails like a missing one.
		return room != null && room.sender != null && room.receiver != null && room.postInfo != null
				&& !TextUtils.isEmpty(room.sender.id) && !TextUtils.isEmpty(room.receiver.id)
				&& !TextUtils.isEmpty(room.postInfo.postId);
	}
}
