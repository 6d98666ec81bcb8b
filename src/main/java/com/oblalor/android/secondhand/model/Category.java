package com.oblalor.android.secondhand.model;

import com.oblalor.android.lib.ui.FilterItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONObject;

/**
 * A top-level category. Its filter children are the TagCategory objects passed to setTags.
 */
public final class Category extends BaseItem implements FilterItem {
	private CategoryList categoryList;
	private Vector subCategories;
	private String parentLevel;
	private String imageUrl;
	private String imageUrl2x;
	private Vector tags;
	private ArrayList cache;

	/**
	 * Keeps the vector as given and points each TagCategory back here, so a tag's getParent
	 * returns this category. Every element must be a TagCategory, or the cast throws.
	 */
	public final void setTags(Vector tags) {
		this.tags = tags;
		if (tags != null) {
			for (Iterator iterator = tags.iterator(); iterator.hasNext();) {
				TagCategory category = (TagCategory) iterator.next();
				category.setCategory(this);
			}
		}
	}

	public final void setSubCategories(Vector sc) {
		this.subCategories = sc;
		if (sc != null) {
			for (Iterator iterator = sc.iterator(); iterator.hasNext();) {
				SubCategory category = (SubCategory) iterator.next();
				category.setCategory(this);
			}
		}
	}

	/**
	 * Fields that are absent or JSON null become empty strings. A null object leaves every field
	 * null.
	 */
	public Category(JSONObject obj) {
		if (obj != null) {
			name = optStringOrEmpty(obj, "name");
			id = optStringOrEmpty(obj, "id");
			level = optStringOrEmpty(obj, "level");
			parentId = optStringOrEmpty(obj, "parentId");
			parentLevel = optStringOrEmpty(obj, "parentLevel");
			imageUrl = optStringOrEmpty(obj, "imgUrl");
			imageUrl2x = optStringOrEmpty(obj, "imgUrlx2");

		}
	}

	@Override
	public final String getText() {
		return name;
	}

	@Override
	public final FilterItem getParent() {
		return categoryList;
	}

	@Override
	public final ArrayList getChildren() {
		// the list is created if tags or sub categories exist, but only tags are added
		if (cache == null && ((tags != null && tags.size() > 0) || (subCategories != null && subCategories.size() > 0))) {
			cache = new ArrayList();
			if(tags !=null && tags.size()>0){
				cache.addAll(tags);
			}
		}
		return cache;
	}

	@Override
	public final Object getData() {
		return this;
	}

}
