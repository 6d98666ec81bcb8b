/*
 * A leaf category entry read from JSON with name, id and level; its parent is the Category that
 * set itself through setCategory, and it has no children.
 */
package com.oblalor.android.secondhand.model;

import com.oblalor.android.lib.ui.FilterItem;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SubCategory extends BaseItem implements FilterItem {
	private Category category;

	public final void setCategory(Category category) {
		this.category = category;
	}

	public SubCategory(JSONObject obj) {
		if (obj != null) {
			name = optStringOrEmpty(obj, "name");
			id = optStringOrEmpty(obj, "id");
			level = optStringOrEmpty(obj, "level");
		}
	}

	@Override
	public final String getText() {
		return name;
	}

	/**
	 * Null until a Category's setSubCategories links it.
	 */
	@Override
	public final FilterItem getParent() {
		return category;
	}

	@Override
	public final ArrayList getChildren() {

		return null;
	}

	@Override
	public final Object getData() {
		return this;
	}

}
