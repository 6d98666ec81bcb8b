/*
 * Builds house-search filter groups from a reply whose success field equals 1. It creates a price
 * group and a layout group (户型), and for subcategoryId 5 it also adds an area group (面积). Each
 * group's options come from buildFilterOptions, which turns a JSON map of value to label into
 * FilterOption entries. That list is led by an "any" (不限) entry and sorted with
 * PriceEntryComparator. isSuccess requires a non-null filters list, and getCachedFilters reads a
 * static map keyed by city domain and category id.
 */
package com.oblalor.android.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.data.datamodel.FilterOption;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.request.SearchParams;

import org.json.JSONObject;

public class PriceFilterResult extends HttpResult {

	public ArrayList filters;
	private boolean success;

	@Override
	public final void parseResponse() {
		if (hasResponse()) {
			String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				this.success = (1 == json.optInt("success", 0));
				if (this.success) {
					this.filters = new ArrayList();
					// requestEntry must be a SearchParams. Any other type throws, leaving filters
					// null.
					SearchParams searchParams = (SearchParams) this.requestEntry;
					Object priceTitle;
					// subcategoryId 5 gets the sale-price title ("售价"). Every other type gets the rent
					// title ("租金").
					if (5 == searchParams.subcategoryId) {
						priceTitle = "售价";
					} else {
						priceTitle = "租金";
					}
					FilterGroup priceGroup = new FilterGroup();
					priceGroup.key = "price";
					priceGroup.title = ((String) priceTitle);
					// The dotted path goes to the inherited getValue with null as the default; a
					// null result makes buildFilterOptions throw, and the catch then sets filters
					// to null.
					JSONObject priceJson = (JSONObject) getValue(
							json, "data.HousingVars.getUrlPriceRange",
							null);
					priceGroup.options = buildFilterOptions(
							priceJson, priceGroup);
					this.filters.add(priceGroup);
					FilterGroup huxingGroup = new FilterGroup();
					huxingGroup.key = "huxing";
					huxingGroup.title = "户型";
					JSONObject huxingJson = (JSONObject) getValue(
							json, "data.HousingVars.HUXING_SHI_SEARCH",
							null);
					huxingGroup.options = buildFilterOptions(
							huxingJson, huxingGroup);
					this.filters.add(huxingGroup);
					if (5 == searchParams.subcategoryId) {
						FilterGroup areaGroup = new FilterGroup();
						areaGroup.key = "area";
						areaGroup.title = "面积";
						JSONObject areaJson = (JSONObject) getValue(
								json, "data.HousingVars.AREA_TYPE_IN_URL",
								null);
						areaGroup.options = buildFilterOptions(
								areaJson, areaGroup);
						this.filters.add(areaGroup);
					}
				}
			} catch (Exception e) {
				this.filters = null;
			}
		}
	}

	@Override
	public final boolean isSuccess() {
		if ((hasResponse()) && (this.success) && (this.filters != null)) {
			return true;
		}
		return false;
	}

	/**
	 * Each JSON key becomes an option's value and its string becomes the label. The leading 不限
	 * option carries value "-1" and the group key like every other option. Sorting runs only after
	 * all options are added, so 不限 lands wherever the comparator places "-1".
	 */
	private ArrayList buildFilterOptions(JSONObject optionsJson,
			FilterGroup group) {

		ArrayList options = new ArrayList();

		FilterOption option = new FilterOption("不限", "-1",
				group.key);
		options.add(option);

		for (Iterator<String> iterator = optionsJson.keys(); iterator
				.hasNext();) {
			String str = iterator.next();
			String s = optionsJson.optString(str, "");
			option = new FilterOption(s, str, group.key);
			options.add(option);
		}

		Collections.sort(options, new PriceEntryComparator());

		return options;
	}

	/**
	 * The key joins the city domain and category id with a dash, for example "bj-7"; HashMap.get
	 * returns null for a key that is absent.
	 */
	public static ArrayList getCachedFilters(String citydomain,
			int categoryId) {

		String key = (citydomain + "-" + categoryId);

		return (ArrayList) cache.get(key);

	}

	private static HashMap cache = new HashMap();
}
