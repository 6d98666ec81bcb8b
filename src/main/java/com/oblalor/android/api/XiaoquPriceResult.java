/*
 * Parses a xiaoqu price history into HistoryRecord objects and prepares chart input from it.
 * parseResponse adds each usable record to prices, avgPrices and timeLabels together, so the three
 * lists have equal length whenever prices is non-null. The two map-string builders and getMaxPrice
 * and getMinPrice read avgPrices or timeLabels. They assume at least one entry, which isAvailable
 * checks.
 */
package com.oblalor.android.api;

import java.util.ArrayList;
import java.util.Iterator;

import com.oblalor.android.data.datamodel.HistoryRecord;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.util.CityHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaoquPriceResult extends HttpResult {

	public boolean success;
	public ArrayList prices;

	// "data":{"XiaoquPriceModel":{"getDistrictPrice":[{"avg_price":6758,"record_time":1341072000}]}
	private String sampleJson = "{\"success\": 1,\"data\": {\"XiaoquPriceModel\": {\"getDistrictPrice\": ["
			+ "{\"avg_price\": \"6758\",\"record_time\": \"1341072000\"}, "
			+ "{\"avg_price\": \"6709\",\"record_time\": \"1343750400\"}, "
			+ "{\"avg_price\": \"6460\",\"record_time\": \"1346428800\"}, "
			+ "{\"avg_price\": \"7233\",\"record_time\": \"1349020800\"}, "
			+ "{\"avg_price\": \"7538\",\"record_time\": \"1351699200\"}, "
			+ "{\"avg_price\": \"7559\",\"record_time\": \"1354291200\"}, "
			+ "{\"avg_price\": \"7628\",\"record_time\": \"1356969600\"}, "
			+ "{\"avg_price\": \"7921\",\"record_time\": \"1359648000\"}, "
			+ "{\"avg_price\": \"7978\",\"record_time\": \"1362067200\"}, "
			+ "{\"avg_price\": \"6709\",\"record_time\": \"1343750400\"}, "
			+ "{\"avg_price\": \"6709\",\"record_time\": \"1343750400\"},"
			+ "{\"avg_price\": \"6709\",\"record_time\": \"1343750400\"}]}},\"msg\": null}";

	private ArrayList avgPrices;

	private ArrayList timeLabels;

	/**
	 * Written by getMaxPrice and getMinPrice respectively. Neither is reset between calls.
	 */
	private int maxPrice;
	private int minPrice;

	@Override
	public final void parseResponse() {
		if (hasResponse()) {
			String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				success = (json.optInt("success", 0) == 1);
				if (success) {
					JSONObject dataJson = json.optJSONObject("data");
					JSONObject priceModelJson = dataJson.optJSONObject("XiaoquPriceModel");
					// Records come from getXiaoquPrice. A missing data or XiaoquPriceModel object
					// throws, and the catch leaves prices null, so isSuccess is false.
					JSONArray pricesJson = priceModelJson.optJSONArray("getXiaoquPrice");
					avgPrices = new ArrayList();
					timeLabels = new ArrayList();
					// When the array is missing or empty, prices stays null even though the other
					// two lists exist and are empty.
					if (pricesJson != null && pricesJson.length() > 0) {
						prices = new ArrayList(pricesJson.length());
						for (int i = 0; i < pricesJson.length(); i++) {
							JSONObject innerJson = pricesJson.optJSONObject(i);
							if (innerJson != null) {
								HistoryRecord hr = new HistoryRecord();
								hr.type = innerJson.optInt("avg_price");
								hr.timestamp = innerJson.optLong("record_time");
								// The stored timestamp is the reply's record_time multiplied by
								// 1000, and the label below is formatted from this scaled value.
								hr.timestamp *= 1000;
								// "yyMM" yields four digits, two for year and two for month, and
								// getTimeLabelMapString() splits them at index 2.
								hr.key = CityHelper.formatDate(hr.timestamp, "yyMM");
								avgPrices.add(hr.type);
								timeLabels.add(hr.key);
								prices.add(hr);
							}
						}
					}
				}
			} catch (Exception e) {

			}
		}

	}

	@Override
	public final boolean isSuccess() {
		if (hasResponse() && success && prices != null) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * The chart needs at least one price.
	 */
	public final boolean isAvailable() {
		return isSuccess() && prices.size() > 0;
	}

	/**
	 * Builds {index:price,...}; for prices 100 and 120 the text is "{0:100,1:120}". The last pair
	 * is appended outside the loop without a comma, so an empty list throws on get(-1).
	 */
	public final String getPriceMapString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < avgPrices.size() - 1; i++) {
			sb.append(i + ":" + avgPrices.get(i) + ",");
		}
		sb.append(avgPrices.size() - 1 + ":" + avgPrices.get(avgPrices.size() - 1));
		sb.insert(0, "{");
		sb.append("}");
		return sb.toString();
	}

	public final String getTimeLabelMapString() {
		StringBuilder sb = new StringBuilder();

		sb.append("{");
		for (int i = 0; i < timeLabels.size() - 1; i++) {
			// A label "1207" becomes 0:'12\n年\n07\n月', followed by a comma. The backslashes are
			// doubled in the source, so the output holds backslash-n escapes rather than real line
			// breaks. 年 marks the year part and 月 the month part.
			sb.append(i + ":'" + ((String) timeLabels.get(i)).substring(0, 2) + "\\n年\\n"
					+ ((String) timeLabels.get(i)).substring(2) + "\\n月',");
		}
		sb.append(timeLabels.size() - 1 + ":'"
				+ ((String) timeLabels.get(timeLabels.size() - 1)).substring(0, 2)
				+ "\\n年\\n" + ((String) timeLabels.get(timeLabels.size() - 1)).substring(2)
				+ "\\n月'");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Starts from the stored maxPrice, which is 0 before the first call. The result is therefore
	 * never below 0 or below a larger value seen in an earlier call; for prices 100 and 120, a
	 * first call returns 120.
	 */
	public final int getMaxPrice() {
		Iterator iterator = avgPrices.iterator();
		while (iterator.hasNext()) {
			int temp = (Integer) iterator.next();
			if (temp > maxPrice) {
				maxPrice = temp;
			}
		}
		return maxPrice;
	}

	public final int getMinPrice() {
		// Seeding from the first price makes the minimum depend on the current list alone; an
		// empty list throws here.
		minPrice = (Integer) avgPrices.get(0);
		Iterator iterator = avgPrices.iterator();
		while (iterator.hasNext()) {
			int temp = (Integer) iterator.next();
			if (temp < minPrice) {
				minPrice = temp;
			}
		}
		return minPrice;
	}

}
