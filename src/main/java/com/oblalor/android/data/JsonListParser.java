/*
 * Converts a JSON array of listing objects into RoomLinkContent cards. Each object is wrapped as a
 * two-element array, the string "url" followed by the object, before parseFrom reads it.
 * Non-object entries keep their slot as null, so list positions match the input array.
 */
package com.oblalor.android.data;

import com.oblalor.im.message.RoomLinkContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把房源列表 JSON（[{puid,title,price,area,img,company}, ...]）读成聊天用的房源卡片。
 */
public final class JsonListParser {

	/**
	 * isRight 为 true 时卡片算作自己发出的。不是对象的项读作 null；JSON 格式不对时返回 null。
	 */
	public static ArrayList parseList(String json, boolean isRight) {
		try {
			JSONArray array = new JSONArray(json);
			ArrayList list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				RoomLinkContent card = null;
				if (item != null) {
					card = new RoomLinkContent();
					card.parseFrom(new JSONArray().put("url").put(item));
					card.isRight = isRight;
				}
				list.add(card);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
}
