/*
 * Parses one promo block from JSON into a title, subtitle, image URL and a list of PromoItems, and
 * serves those items as its children in a filter tree where the block is a top node with no
 * parent. Each item is pointed back at the block so its getParent returns here.
 */
package com.oblalor.android.secondhand.model;

import com.oblalor.android.lib.ui.FilterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromoBlock implements FilterItem, Serializable {

	private static final long serialVersionUID = -5632814869821999539L;
	private String title;
	private String subTitle;
	private String imageUrl;
	private String imageUrl2;
	private JSONArray items;
	private PromoItem currentItem;
	private Vector itemList;
	private ArrayList cache;

	public final String getTitle() {
		return title;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final Vector getItemList() {
		return itemList;
	}
	
	
	public PromoBlock(JSONObject obj) {
		if (obj != null) {
			try {
				// getString and getJSONArray throw on a missing key; fields read before that stay
				// set, the rest stay null and no items are built.
				title = obj.getString("title");
				subTitle = obj.getString("subTitle");
				imageUrl = obj.getString("imgUrl");
				imageUrl2 = obj.getString("imgUrl");
				items = obj.getJSONArray("items");
				if (items != null && items.length() > 0) {
					for (int i = 0; i < items.length(); i++) {
						// A non-object element still becomes a PromoItem whose fields are all
						// null.
						JSONObject itemObj = items.optJSONObject(i);
						currentItem = new PromoItem(itemObj);
						if (currentItem != null) {
							addItem(currentItem);
							currentItem.setBlock(this);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void addItem(PromoItem item) {
		if (itemList == null) {
			itemList = new Vector();
		}
		itemList.add(item);
	}

	@Override
	public final String getText() {
		return title;
	}

	@Override
	public final FilterItem getParent() {
		return null;
	}

	@Override
	public final ArrayList getChildren() {
		// Built once from itemList and reused on later calls; null when the block has no items.
		if (cache == null && itemList != null && itemList.size() > 0) {
			cache = new ArrayList();
			cache.addAll(itemList);
		}
		return cache;
	}

	@Override
	public final Object getData() {
		return this;
	}
}
