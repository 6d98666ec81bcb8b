/*
 * Reads the JSON array stored under one category id and turns each element into a TagCategory,
 * kept in array order with that id as the group key.
 */
package com.oblalor.android.secondhand.model;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TagGroup {
	private String key;
	private Vector tags;
	private TagCategory tag;

	public final String getKey() {
		return key;
	}

	public final Vector getTags() {
		return tags;
	}

	public TagGroup(final JSONObject obj, String key) {
		// A null or empty key, or a missing or empty array, leaves tags null.
		if (obj != null && !TextUtils.isEmpty(key)) {
			this.key = key;
			JSONArray arr = obj.optJSONArray(key);
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					final JSONObject subGroupObj = arr.optJSONObject(i);
					tag = new TagCategory(subGroupObj);
					addTag(tag);
				}
			}
		}
	}

	private void addTag(TagCategory tag) {
		if (tags == null) {
			tags = new Vector();
		}
		tags.add(tag);
	}

}
