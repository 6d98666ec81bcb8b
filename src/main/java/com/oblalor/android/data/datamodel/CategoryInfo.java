/*
 * Holds one category's id, major script index, size and name, parsed from a JSON object, plus an
 * optional list of MajorCategory entries built from its MajorCountList array. The constructor
 * fills the fields from the JSON. The getters and findSubCategory only read them.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryInfo implements Serializable {
	private int size;
	private int categoryId;
	private int majorCategoryScriptIndex;
	private String cateName;
	// 类别数据的版本号
	private int value;
	private boolean enabled;
	private Vector subCategories;
	
	/**
	 * Stays null when the JSON has no MajorCountList array. Otherwise it holds one MajorCategory
	 * per object entry, in array order.
	 */
	public ArrayList majorCategories;

	public CategoryInfo(JSONObject json) {
		this.categoryId = json.optInt("CategoryID");
		this.majorCategoryScriptIndex = json.optInt("MajorCategoryScriptIndex");
		this.size = json.optInt("Size");
		this.cateName = json.optString("CateName");

		JSONArray majorCountList = json.optJSONArray("MajorCountList");
		if (majorCountList != null) {
			this.majorCategories = new ArrayList();

			for (int i = 0; i < majorCountList.length(); i++) {
				JSONObject object = majorCountList.optJSONObject(i);

				// optJSONObject gives null for entries that are not objects, and those entries are
				// skipped. The list can therefore be shorter than the array.
				if (object != null) {
					MajorCategory category = new MajorCategory();
					category.size = object.optInt("Size");
					category.categoryId = object.optInt("CategoryID");
					category.majorCategoryScriptIndex = object
							.optInt("MajorCategoryScriptIndex");
					category.majorCategoryName = object
							.optString("MajorCategoryName");

					this.majorCategories.add(category);
				}
			}
		}
	}

	public final int getCategoryId() {
		return categoryId;
	}

	/**
	 * Returns the major category script index; no separate sub-category id field is read.
	 */
	public final int getSubCategoryId() {
		return majorCategoryScriptIndex;
	}

	public final int getSize() {
		return size;
	}

	public final String getCateName() {
		return cateName;
	}

	public final int getValue() {
		return value;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final Vector getSubCategories() {
		return subCategories;
	}

	/**
	 * 按编号查找小类，没有时返回null
	 */
	public final CategoryInfo findSubCategory(int id) {
		// Linear search that returns the first sub-category whose id matches. It returns null when
		// the vector is null or nothing matches.
		if (subCategories != null) {
			for (int i = 0; i < subCategories.size(); i++) {
				CategoryInfo sub = (CategoryInfo) subCategories.get(i);
				if (sub.getCategoryId() == id) {
					return sub;
				}
			}
		}
		return null;
	}
}
