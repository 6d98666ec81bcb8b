/*
 * Parses a store category list from either a bare JSON array or an object whose data field holds
 * the array, keeping each object element as an item.
 */
package com.oblalor.android.template.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 服务店铺的服务类别列表，应答为 {"data":[{"id","name"},...]} 或直接为数组
 */
public class GJStoreCategoryList {
	private Vector<GJStoreCategoryListItem> items;

	public GJStoreCategoryList(String json) throws JSONException {
		String text = json.trim();
		// Trimming lets a response such as " [..]" still be read as a bare array.
		JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("data");
		// items stays null, not empty, when there is no data array or it is empty, so callers must
		// check getItems for null.
		if (array != null && array.length() > 0) {
			items = new Vector<GJStoreCategoryListItem>();
			for (int i = 0; i < array.length(); i++) {
				// Elements that are not objects are skipped.
				if (array.optJSONObject(i) != null) {
					items.add(new GJStoreCategoryListItem(array.optJSONObject(i)));
				}
			}
		}
	}

	public Vector<GJStoreCategoryListItem> getItems() {
		return items;
	}
}
