/*
 * Reads the JSON array stored under one category id and turns each element into a SubCategory,
 * kept in array order with that id as the group key.
 */
package com.oblalor.android.secondhand.model;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotGroup {
	private String key;
	private Vector items;
	private SubCategory item;

	public final String getKey() {
		return key;
	}

	public final Vector getItems() {
		return items;
	}

	public HotGroup(final JSONObject obj, String key) {
		// A null or empty key, or a missing or empty array, leaves items null.
		if (obj != null && !TextUtils.isEmpty(key)) {
			this.key = key;
			JSONArray arr = obj.optJSONArray(key);
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					final JSONObject subGroupObj = arr.optJSONObject(i);
					item = new SubCategory(subGroupObj);
					addItem(item);
				}
			}
		}
	}

	private void addItem(SubCategory item) {
		if (items == null) {
			items = new Vector();
		}
		items.add(item);
	}

}
