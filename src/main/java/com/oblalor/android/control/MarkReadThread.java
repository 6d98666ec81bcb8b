/*
 * Background thread that marks one stored operation message as read. It loads all messages, finds
 * the first whose id matches, sets unread to false and saves the whole array. Any exception is
 * dropped and nothing is retried.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.model.OperateMessage;

import org.json.JSONArray;
import org.json.JSONObject;

final class MarkReadThread extends Thread {
	final MessageActivity activity;
	final JSONObject message;

	MarkReadThread(MessageActivity activity, JSONObject message) {
		super();
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void run() {
		// optInt yields 0 when the message has no id, which then matches the first stored item
		// whose id is 0 or absent.
		int msgId = message.optInt("id");
		try {
			JSONArray messages = OperateMessage.loadAll();
			for (int i = 0; i < messages.length(); i++) {
				JSONObject item = messages.optJSONObject(i);
				if (item.optInt("id") == msgId) {
					item.put("unread", false);
					OperateMessage.save(messages);
					break;
				}
			}
		} catch (Exception e) {
		}
	}
}
