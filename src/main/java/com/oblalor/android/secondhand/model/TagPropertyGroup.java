/*
 * Reads the JSON array stored under one tag id and turns each element into a TagProperty, kept in
 * array order with that id as the group key.
 */
package com.oblalor.android.secondhand.model;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TagPropertyGroup {
	private String key;
	private Vector properties;
	private TagProperty property;

	public final String getKey() {
		return key;
	}

	public final Vector getProperties() {
		return properties;
	}

	public TagPropertyGroup(final JSONObject obj, String key) {
		// A null or empty key, or a missing or empty array, leaves properties null; non-object
		// elements give TagProperty entries with null fields.
		if (obj != null && !TextUtils.isEmpty(key)) {
			this.key = key;
			JSONArray arr = obj.optJSONArray(key);
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					final JSONObject subGroupObj = arr.optJSONObject(i);
					property = new TagProperty(subGroupObj);
					addProperty(property);
				}
			}
		}
	}

	private void addProperty(TagProperty property) {
		if (properties == null) {
			properties = new Vector();
		}
		properties.add(property);
	}

}
