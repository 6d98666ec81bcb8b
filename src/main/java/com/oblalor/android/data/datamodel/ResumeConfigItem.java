/*
 * Top of the resume position config tree. Its constructor builds ResumeCategory objects, and each
 * of those builds its ResumeSubCategory entries, all in one pass.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 一项简历职位配置：id、所属类目和职位大类列表
 */
public class ResumeConfigItem {
	private String id;
	private String categoryId;
	/**
	 * Starts empty, so getCategories never returns null.
	 */
	private Vector<ResumeCategory> categories = new Vector<ResumeCategory>();

	public ResumeConfigItem(JSONObject json) {
		// Ids are read as strings: a numeric 12 in the JSON becomes "12", and a missing key gives
		// "".
		id = json.optString("id");
		categoryId = json.optString("categoryId");
		JSONArray cats = json.optJSONArray("categories");
		if (cats != null) {
			for (int i = 0; i < cats.length(); i++) {
				if (cats.optJSONObject(i) != null) {
					categories.add(new ResumeCategory(cats.optJSONObject(i)));
				}
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public Vector<ResumeCategory> getCategories() {
		return categories;
	}
}
