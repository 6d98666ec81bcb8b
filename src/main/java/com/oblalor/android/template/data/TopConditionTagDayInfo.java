/*
 * Reads a tag duration's display text and its discount as a float.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 标签置顶天数：{"day_text","discount"}
 */
public class TopConditionTagDayInfo {
	private String dayText;
	private float discount;

	public TopConditionTagDayInfo(JSONObject json) {
		dayText = json.optString("day_text");
		// A missing or non-numeric discount defaults to 1 rather than 0.
		discount = (float) json.optDouble("discount", 1);
	}

	public String getDayText() {
		return dayText;
	}

	public float getDiscount() {
		return discount;
	}
}
