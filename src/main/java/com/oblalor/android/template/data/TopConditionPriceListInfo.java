/*
 * Reads one price as a float, with 0 when the field is missing or not numeric.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 按条件组合算好的置顶价格：{"price"}
 */
public class TopConditionPriceListInfo {
	private float priceListPrice;

	public TopConditionPriceListInfo(JSONObject json) {
		priceListPrice = (float) json.optDouble("price", 0);
	}

	public float getPriceListPrice() {
		return priceListPrice;
	}
}
