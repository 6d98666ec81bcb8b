package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 置顶类型：{"type_text","type_value"}
 */
public class TopConditionTypeInfo {
	private String typeText;
	private String typeValue;

	public TopConditionTypeInfo(JSONObject json) {
		typeText = json.optString("type_text");
		typeValue = json.optString("type_value");
	}

	public String getTypeText() {
		return typeText;
	}

	public String getTypeValue() {
		return typeValue;
	}
}
