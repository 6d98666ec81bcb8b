/*
 * Builds the root of the category tree from a JSON array: each element becomes a Category in array
 * order, and the list serves them as its children, with no text and no parent above it.
 */
package com.oblalor.android.secondhand.model;

import com.oblalor.android.lib.ui.FilterItem;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryList implements FilterItem {

	private ArrayList categoryCache = null;
	private Vector categories;
	private Category lastCategory;

	public final Vector getCategories() {
		return categories;
	}

	/**
	 * A non-object element still yields a Category with all fields null; a null or empty array
	 * leaves categories null.
	 */
	public CategoryList(JSONArray arr) {
		if (arr != null && arr.length() > 0) {
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.optJSONObject(i);
				lastCategory = new Category(obj);
				if (lastCategory != null) {
					addCategory(lastCategory);
				}
			}
		}
	}

	private void addCategory(Category category) {
		if (categories == null) {
			categories = new Vector();
		}
		categories.add(category);
	}

	@Override
	public final String getText() {
		return null;
	}

	@Override
	public final FilterItem getParent() {
		return null;
	}

	@Override
	public final ArrayList getChildren() {
		// Copies the categories on the first call and returns that same copy afterwards; null when
		// there are none.
		if (categoryCache == null && categories != null && categories.size() > 0) {
			categoryCache = new ArrayList();
			categoryCache.addAll(categories);
		}
		return categoryCache;
	}

	@Override
	public final Object getData() {
		return this;
	}

}
