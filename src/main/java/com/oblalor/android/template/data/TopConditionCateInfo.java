/*
 * Reads one category level's name, display text and value as strings, each empty when missing.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 置顶类目的一级：{"name","text","value"}
 */
public class TopConditionCateInfo {
	private String cateName;
	private String cateText;
	private String cateValue;

	public TopConditionCateInfo(JSONObject json) {
		cateName = json.optString("name");
		cateText = json.optString("text");
		cateValue = json.optString("value");
	}

	public String getCateName() {
		return cateName;
	}

	public String getCateText() {
		return cateText;
	}

	public String getCateValue() {
		return cateValue;
	}
}
