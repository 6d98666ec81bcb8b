package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 组合条件的价格：{"price"}
 */
public class TopConditionPriceListInfo {
	private double priceListPrice;

	public TopConditionPriceListInfo(JSONObject json) {
		priceListPrice = json.optDouble("price");
	}

	public double getPriceListPrice() {
		return priceListPrice;
	}
}
