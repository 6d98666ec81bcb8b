/*
 * Notice piece of a chat message. parseFrom reads the type and text strings from the payload
 * object at index 1 of a ["notice", {...}] entry. createView and toJson both return null, so
 * ChatMessage.toJson writes no text for this piece.
 */
package com.oblalor.im.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblalor.im.activity.IMChatRoomActivity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoticeContent extends ChatContent implements Serializable {

	private static final long serialVersionUID = 2053062025326766429L;

	public String type;
	
	public String text;

	@Override
	public final View createView(final LayoutInflater inflater, final View convertView, final ViewGroup parent, final int position, final IMChatRoomActivity host) {
		return null;
	}

	public final void parseFrom(JSONArray contentArray) {
		JSONObject jsonObject = contentArray.optJSONObject(1);
		this.type = jsonObject.optString("type");
		this.text = jsonObject.optString("text");
	}

	@Override
	public final String toJson() {
		return null;
	}
	
}
