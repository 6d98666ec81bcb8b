/*
 * Leaf of the resume position config: id, name and code are read once in the constructor and only
 * exposed through getters.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONObject;

/**
 * 简历职位配置中的小类(职位)
 */
public class ResumeSubCategory {
	private int id;
	private String name;
	private String code;

	public ResumeSubCategory(JSONObject json) {
		// A missing id reads as 0, and a missing name or code reads as an empty string.
		id = json.optInt("id");
		name = json.optString("name");
		code = json.optString("code");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
