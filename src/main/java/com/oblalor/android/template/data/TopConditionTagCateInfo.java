/*
 * Reads a tag category's id, text and value as strings and keeps its price object as raw JSON for
 * callers to look up.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 标签置顶的类目：{"id","text","value","price"}，price 为各时长的价格
 */
public class TopConditionTagCateInfo {
	private String cateID;
	private String cateText;
	private String cateValue;
	private JSONObject priceJson;

	public TopConditionTagCateInfo(JSONObject json) {
		cateID = json.optString("id");
		cateText = json.optString("text");
		cateValue = json.optString("value");
		// priceJson is null when the price field is absent or is not an object.
		priceJson = json.optJSONObject("price");
	}

	public String getCateID() {
		return cateID;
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
