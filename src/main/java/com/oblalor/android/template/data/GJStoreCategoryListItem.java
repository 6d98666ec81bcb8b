/*
 * Holds the id and name of one category object, both read as strings; missing fields become empty
 * strings through optString.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 服务店铺的一个服务类别
 */
public class GJStoreCategoryListItem {
	private String id;
	private String name;

	public GJStoreCategoryListItem(JSONObject json) {
		this.id = json.optString("id");
		this.name = json.optString("name");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
