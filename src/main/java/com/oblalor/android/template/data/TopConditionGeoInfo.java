/*
 * Reads one region level's name, display text and value as strings; missing fields become empty
 * strings through optString.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 置顶地域的一级(城市 city / 区域 district / 街道 street)：{"name","text","value"}
 */
public class TopConditionGeoInfo {
	private String geoName;
	private String geoText;
	private String geoValue;

	public TopConditionGeoInfo(JSONObject json) {
		geoName = json.optString("name");
		geoText = json.optString("text");
		geoValue = json.optString("value");
	}

	public String getGeoName() {
		return geoName;
	}

	public String getGeoText() {
		return geoText;
	}

	public String getGeoValue() {
		return geoValue;
	}
}
