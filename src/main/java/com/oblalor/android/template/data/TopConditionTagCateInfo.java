package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 置顶标签类别：{"cate_id","cate_name","cate_text","cate_value","price"}
 */
public class TopConditionTagCateInfo {
	private String cateID;
	private String cateName;
	private String cateText;
	private String cateValue;
	private JSONObject priceJson;

	public TopConditionTagCateInfo(JSONObject json) {
		cateID = json.optString("cate_id");
		cateName = json.optString("cate_name");
		cateText = json.optString("cate_text");
		cateValue = json.optString("cate_value");
		priceJson = json.optJSONObject("price");
	}

	public String getCateID() {
		return cateID;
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

	public JSONObject getPriceJson() {
		return priceJson;
	}
}
