/*
 * Parses the full set of pinning options from one JSON object: the puid and source count, six
 * option lists each built into its own info type, the raw price object, and a price_list map
 * looked up by combination key. All six Vectors are created up front, so a missing array leaves an
 * empty list rather than null. Prices for a chosen combination are built on demand by
 * getTopConditionPriceListInfo.
 */
package com.oblalor.android.template.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 帖子置顶的可选条件：{"puid","source_num","types":[],"days":[],"tag_days":[],"cates":[],
 * "tag_cates":[],"geos":[],"price":{},"price_list":{组合键:{"price"}}}
 */
public class TopConditonInfo {
	private String puid;
	private int sourceNum;
	private Vector types;
	private Vector days;
	private Vector tagDays;
	private Vector cates;
	private Vector tagCates;
	private Vector geos;
	private JSONObject priceJson;
	private JSONObject priceList;

	public TopConditonInfo(JSONObject json) {
		puid = json.optString("puid");
		sourceNum = json.optInt("source_num");
		// Both JSON objects stay null when absent; priceList is read only through
		// getTopConditionPriceListInfo.
		priceJson = json.optJSONObject("price");
		priceList = json.optJSONObject("price_list");
		types = new Vector();
		days = new Vector();
		tagDays = new Vector();
		cates = new Vector();
		tagCates = new Vector();
		geos = new Vector();
		JSONArray array = json.optJSONArray("types");
		// The null check sits in the loop condition, so a missing array simply runs zero
		// iterations; the same pattern repeats for each list below.
		for (int i = 0; array != null && i < array.length(); i++) {
			types.add(new TopConditionTypeInfo(array.optJSONObject(i)));
		}
		array = json.optJSONArray("days");
		for (int i = 0; array != null && i < array.length(); i++) {
			days.add(new TopConditionDayInfo(array.optJSONObject(i)));
		}
		array = json.optJSONArray("tag_days");
		for (int i = 0; array != null && i < array.length(); i++) {
			tagDays.add(new TopConditionTagDayInfo(array.optJSONObject(i)));
		}
		array = json.optJSONArray("cates");
		for (int i = 0; array != null && i < array.length(); i++) {
			cates.add(new TopConditionCateInfo(array.optJSONObject(i)));
		}
		array = json.optJSONArray("tag_cates");
		for (int i = 0; array != null && i < array.length(); i++) {
			tagCates.add(new TopConditionTagCateInfo(array.optJSONObject(i)));
		}
		array = json.optJSONArray("geos");
		for (int i = 0; array != null && i < array.length(); i++) {
			geos.add(new TopConditionGeoInfo(array.optJSONObject(i)));
		}
	}

	public String getPuid() {
		return puid;
	}

	public int getSourceNum() {
		return sourceNum;
	}

	public Vector getTypes() {
		return types;
	}

	public Vector getDays() {
		return days;
	}

	public Vector getTagDays() {
		return tagDays;
	}

	public Vector getCates() {
		return cates;
	}

	public Vector getTagCates() {
		return tagCates;
	}

	public Vector getGeos() {
		return geos;
	}

	public JSONObject getPriceJson() {
		return priceJson;
	}

	/**
	 * 按组合键取价格，没有时返回null
	 */
	public TopConditionPriceListInfo getTopConditionPriceListInfo(String id) {
		// Returns null when price_list is absent or has no object under id; otherwise a new info
		// object is built on every call.
		JSONObject item = priceList == null ? null : priceList.optJSONObject(id);
		return item == null ? null : new TopConditionPriceListInfo(item);
	}
}
