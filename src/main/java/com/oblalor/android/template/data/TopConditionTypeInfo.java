/*
 * Reads a top type's display text and value as strings, each empty when the field is missing.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 置顶方式：显示文字和值，如 {"text":"普通置顶","value":"1"}
 */
public class TopConditionTypeInfo {
	private String typeText;
	private String typeValue;

	public TopConditionTypeInfo(JSONObject json) {
		typeText = json.optString("text");
		typeValue = json.optString("value");
	}

	public String getTypeText() {
		return typeText;
	}

	public String getTypeValue() {
		return typeValue;
	}
}
