/*
 * Reads the display text for one duration option, empty when missing.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 置顶天数：{"day_text"}
 */
public class TopConditionDayInfo {
	private String dayText;

	public TopConditionDayInfo(JSONObject json) {
		dayText = json.optString("day_text");
	}

	public String getDayText() {
		return dayText;
	}
}
