/*
 * Reads one sub-entry's id, name and display name from short JSON keys.
 */
package com.oblalor.android.data.model;

import org.json.JSONObject;

/**
 * 区域下的一个子项：{"i":编号,"n":名称,"d":显示名称}，没有"d"时显示名称即名称
 */
public final class CategoryOption {
	private int id;
	private String name;
	private String displayName;

	public CategoryOption(JSONObject json) {
		this.id = json.optInt("i");
		this.name = json.optString("n");
		// {"i":3,"n":"A"} gives the display name "A". A "d" key that is present, even as "", takes
		// precedence over the name.
		this.displayName = json.optString("d", this.name);
	}

	public final int getId() {
		return this.id;
	}

	public final String getName() {
		return this.name;
	}

	public final String getDisplayName() {
		return this.displayName;
	}
}
