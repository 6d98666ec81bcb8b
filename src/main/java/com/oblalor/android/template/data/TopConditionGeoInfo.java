package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 置顶地域：{"geo_name"(city/district/street),"geo_text","geo_value"}
 */
public class TopConditionGeoInfo {
	private String geoName;
	private String geoText;
	private String geoValue;

	public TopConditionGeoInfo(JSONObject json) {
		geoName = json.optString("geo_name");
		geoText = json.optString("geo_text");
		geoValue = json.optString("geo_value");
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
