/*
 * A leaf tag property parsed from JSON; its parent is the TagCategory that linked it through
 * setTag, and it has no children.
 */
package com.oblalor.android.secondhand.model;

import com.oblalor.android.lib.ui.FilterItem;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TagProperty extends BaseItem implements FilterItem {
	private String parentLevel;
	private TagCategory tag;
	private String imageUrl;

	public final void setTag(TagCategory tag) {
		this.tag = tag;
	}

	/**
	 * Missing or JSON-null keys become ""; a null object leaves every field null.
	 */
	public TagProperty(JSONObject obj) {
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

	/**
	 * Null until TagCategory.setProperties links it.
	 */
	@Override
	public final FilterItem getParent() {
		return tag;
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
