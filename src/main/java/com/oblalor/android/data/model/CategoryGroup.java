/*
 * Parses one area of a city's geography data into an id, a name and a Vector of CategoryOption
 * entries. Everything is built once in the constructor and then only read through getters.
 */
package com.oblalor.android.data.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 城市地理数据中的一个区域：{"i":编号,"n":名称,"o":[子项...]}
 */
public final class CategoryGroup {
	private int id;
	private String name;
	private Vector options;

	/**
	 * options stays null when "o" is missing or empty; entries that are not objects are skipped.
	 */
	public CategoryGroup(JSONObject json) {
		this.id = json.optInt("i");
		this.name = json.optString("n");
		JSONArray array = json.optJSONArray("o");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject option = array.optJSONObject(i);
				if (option != null) {
					// The Vector is created on the first object entry, so an "o" array that holds
					// no objects also leaves options null.
					if (this.options == null) {
						this.options = new Vector();
					}
					this.options.addElement(new CategoryOption(option));
				}
			}
		}
	}

	public final int getId() {
		return this.id;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Can be null, so callers must check it before iterating.
	 */
	public final Vector getOptions() {
		return this.options;
	}
}
