/*
 * Builds the ResumeConfigItem list once from the JSON array, keeping array order and skipping
 * entries that are not objects. getItems returns the live vector.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 简历职位配置：JSON数组中的每个对象是一项配置
 */
public final class ArrayModel {
	private Vector items = new Vector();

	public ArrayModel(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				items.addElement(new ResumeConfigItem(item));
			}
		}
	}

	public final Vector getItems() {
		return items;
	}
}
