/*
 * Parses the brand-and-type reply into two maps keyed by tag id: every brand of that tag, and the
 * brands flagged as default. Every tag key gets an entry in both maps, even when its array is
 * missing or empty.
 */
package com.oblalor.android.publish.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 二手发布的品牌与型号（SecondmarketGetBrandAndType）：按标签id分组的全部品牌和默认列出的品牌。
 * 应答形如 {"brands":{"标签id":[{"id":"1","name":"苹果","default":1,"types":[{"id":"..","name":".."}],
 * "subTypes":[...]}]}}
 */
public class BrandTypeData {
	private final HashMap brandsByTag = new HashMap();
	private final HashMap defaultBrandsByTag = new HashMap();

	public HashMap getBrandsByTag() {
		return brandsByTag;
	}

	public HashMap getDefaultBrandsByTag() {
		return defaultBrandsByTag;
	}

	public static BrandTypeData parse(JSONObject json) {
		BrandTypeData data = new BrandTypeData();
		// A null json or a missing "brands" object gives two empty maps.
		JSONObject brands = json == null ? null : json.optJSONObject("brands");
		if (brands != null) {
			for (Iterator it = brands.keys(); it.hasNext();) {
				String tagId = (String) it.next();
				JSONArray array = brands.optJSONArray(tagId);
				ArrayList all = new ArrayList();
				ArrayList defaults = new ArrayList();
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject b = array.optJSONObject(i);
					// Array entries that are not objects are skipped instead of failing the parse.
					if (b == null) {
						continue;
					}
					BrandItem brand = new BrandItem(b.optString("id"), b.optString("name"));
					readTypes(b.optJSONArray("types"), brand.getTypes());
					readTypes(b.optJSONArray("subTypes"), brand.getSubTypes());
					all.add(brand);
					// Only a default of exactly 1 counts, and a missing flag reads as 0. Brands
					// flagged 1, 0 and 1 give a full list of 3 and a default list of 2, holding
					// the same BrandItem objects.
					if (b.optInt("default", 0) == 1) {
						defaults.add(brand);
					}
				}
				data.brandsByTag.put(tagId, all);
				data.defaultBrandsByTag.put(tagId, defaults);
			}
		}
		return data;
	}

	/**
	 * Appends a TypeItem for each object entry; a null array adds nothing. A missing id or name
	 * becomes an empty string.
	 */
	private static void readTypes(JSONArray array, ArrayList into) {
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject t = array.optJSONObject(i);
			if (t != null) {
				into.add(new TypeItem(t.optString("id"), t.optString("name")));
			}
		}
	}
}
