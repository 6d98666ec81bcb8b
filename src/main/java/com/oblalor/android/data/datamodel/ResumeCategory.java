/*
 * Builds one job category and, from its "subCategories" array, one ResumeSubCategory per object
 * entry. ResumeConfigItem creates these objects while parsing its own array.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 简历职位配置中的大类，含其下的小类
 */
public class ResumeCategory {
	private int id;
	private String name;
	/**
	 * Created empty, so getSubCategories never returns null. Entries that are not objects are
	 * skipped.
	 */
	private Vector<ResumeSubCategory> subCategories = new Vector<ResumeSubCategory>();

	public ResumeCategory(JSONObject json) {
		id = json.optInt("id");
		name = json.optString("name");
		JSONArray subs = json.optJSONArray("subCategories");
		if (subs != null) {
			for (int i = 0; i < subs.length(); i++) {
				if (subs.optJSONObject(i) != null) {
					subCategories.add(new ResumeSubCategory(subs.optJSONObject(i)));
				}
			}
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live Vector, not a copy.
	 */
	public Vector<ResumeSubCategory> getSubCategories() {
		return subCategories;
	}
}
