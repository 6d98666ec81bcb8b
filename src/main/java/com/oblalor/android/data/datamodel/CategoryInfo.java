package com.oblalor.android.data.datamodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryInfo {
	private int size;
	private int categoryId;
	private int majorCategoryScriptIndex;
	private String cateName;
	
	public ArrayList majorCategories;

	/**
	 * json must not be null. Missing numbers read as 0. majorCategories stays null when
	 * "MajorCountList" is absent, and entries that are not objects are skipped.
	 */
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

	public final int getSize() {
		return size;
	}

	public final String getCateName() {
		return cateName;
	}
}
