/*
 * Holds a payment option's name and url as read from JSON, with missing fields as empty strings.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 置顶订单的一种支付方式：{"name","url"}
 */
public class OrderContentPayInfo {
	private String name;
	private String url;

	public OrderContentPayInfo(JSONObject json) {
		name = json.optString("name");
		url = json.optString("url");
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
