/*
 * A tag entry parsed from JSON that sits between a Category and its TagProperty entries in a
 * filter tree. Category.setTags sets its parent and setProperties supplies its children, which
 * getChildren copies once.
 */
package com.oblalor.android.secondhand.model;

import com.oblalor.android.lib.ui.FilterItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONObject;

public final class TagCategory extends BaseItem implements FilterItem {
	private Category category;
	private Vector properties;
	private String parentLevel;
	private String imageUrl;
	private ArrayList cache;

	/**
	 * Links each TagProperty back to this tag, so its getParent returns here. Every element
	 * must be a TagProperty.
	 */
	public final void setProperties(Vector properties) {
		this.properties = properties;
		if (properties != null) {
			for (Iterator iterator = properties.iterator(); iterator
					.hasNext();) {
				TagProperty property = (TagProperty) iterator.next();
				property.setTag(this);
			}
		}
	}

	public final void setCategory(Category category) {
		this.category = category;
	}

	/**
	 * Missing or JSON-null keys become "", and a null object leaves every field null.
	 */
	public TagCategory(JSONObject obj) {
		if (obj != null) {
			name = optStringOrEmpty(obj, "name");
			id = optStringOrEmpty(obj, "id");
			level = optStringOrEmpty(obj, "level");
			parentId = optStringOrEmpty(obj, "parentId");
			parentLevel = optStringOrEmpty(obj, "parentLevel");
			imageUrl = optStringOrEmpty(obj, "imgUrl");
		}
	}

	@Override
	public final String getText() {
		return name;
	}

	@Override
	public final FilterItem getParent() {
		return category;
	}

	@Override
	public final ArrayList getChildren() {
		// The copy is made on the first call that finds properties and is then reused, so
		// setProperties must run before that call for its items to show; null when there are none.
		if (cache == null && properties != null && properties.size() > 0) {
			cache = new ArrayList();
			cache.addAll(properties);
		}
		return cache;
	}

	@Override
	public final Object getData() {
		return this;
	}

}
