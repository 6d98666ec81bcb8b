/*
 * Parses the home payload under key "14" into a version, a category tree, tag and tag-property
 * lists keyed by ids from that tree, hot groups and promo blocks. A JSONException stops parsing
 * where it occurs and leaves the later fields null; it is printed, not rethrown.
 */
package com.oblalor.android.secondhand.model;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeData {
	private String version;
	private CategoryList categoryList;
	private TagList tagList;
	private TagPropertyList tagPropertyList;
	private Vector promoBlocks = null;
	private PromoBlock promoBlock;
	private HotList hotList;

	public HomeData(JSONObject obj) {
		if (obj != null) {
			try {
				JSONObject home14 = obj.getJSONObject("14");
				if (home14 != null) {
					// A missing "version" or "tags" key throws here, so hot groups and promo
					// blocks are then never parsed.
					version = home14.getString("version");
					// tags
					JSONArray tags = home14.getJSONArray("tags");
					if (tags != null && tags.length() > 0) {
						// Slot 0 holds the category array, slot 1 the object keyed by category id
						// and slot 2 the object keyed by tag id; each list reads its keys from the
						// one built before it, so this order is required.
						JSONArray list = tags.getJSONArray(0);
						categoryList = new CategoryList(list);
						JSONObject tagObj = tags.optJSONObject(1);
						tagList = new TagList(tagObj, categoryList);
						JSONObject propsObj = tags.optJSONObject(2);
						tagPropertyList = new TagPropertyList(propsObj,
								tagList);
					}
					// hot
					JSONObject hot = home14.optJSONObject("hot");
					if (hot != null && categoryList != null) {
						hotList = new HotList(hot, categoryList);
					}
					// yunying
					JSONArray yunying = home14.optJSONArray("yunying");
					if (yunying != null) {
						for (int i = 0; i < yunying.length(); i++) {
							// A non-object element throws and ends the loop; blocks added before
							// it are kept.
							JSONObject yunyingObj = yunying.getJSONObject(i);
							promoBlock = new PromoBlock(yunyingObj);
							if (promoBlock != null) {
								addPromoBlock(promoBlock);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public final String getVersion() {
		return version;
	}

	public final CategoryList getCategoryList() {
		return categoryList;
	}

	public final TagList getTagList() {
		return tagList;
	}

	public final TagPropertyList getTagPropertyList() {
		return tagPropertyList;
	}

	public final HotList getHotList() {
		return hotList;
	}

	public final Vector getPromoBlocks() {
		return promoBlocks;
	}

	private void addPromoBlock(PromoBlock block) {
		if (promoBlocks == null) {
			promoBlocks = new Vector();
		}
		promoBlocks.add(block);
	}

}
