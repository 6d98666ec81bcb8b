package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 置顶类别：{"cate_name","cate_text","cate_value"}
 */
public class TopConditionCateInfo {
	private String cateName;
	private String cateText;
	private String cateValue;

	public TopConditionCateInfo(JSONObject json) {
		cateName = json.optString("cate_name");
		cateText = json.optString("cate_text");
		cateValue = json.optString("cate_value");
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
