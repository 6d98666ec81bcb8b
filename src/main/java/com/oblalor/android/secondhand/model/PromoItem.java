/*
 * A promo entry parsed from JSON that serves as a leaf under its PromoBlock in a filter tree. It
 * keeps name, id and level in its own fields and overrides the getters to return them, so the
 * inherited fields stay unset.
 */
package com.oblalor.android.secondhand.model;

import com.oblalor.android.lib.ui.FilterItem;

import java.util.ArrayList;

import org.json.JSONObject;

public final class PromoItem extends BaseItem implements FilterItem {

	private String name3;
	private String id2;
	private String imageUrl;
	private String imageUrl2x;

	/**
	 * PromoBlock calls this after adding the item, so getParent returns null until then.
	 */
	// 推广项链接到的类别或标签类别
	private Category category;
	private TagCategory tagCategory;

	public final void setCategory(Category category) {
		this.category = category;
	}

	public final void setTagCategory(TagCategory tagCategory) {
		this.tagCategory = tagCategory;
	}

	public final void setBlock(PromoBlock block) {
		this.block = block;
	}

	private String level2;
	private PromoBlock block;

	@Override
	public final String getId() {
		return id2;
	}

	@Override
	public final String getLevel() {
		return level2;
	}

	@Override
	public final String getName() {
		return name3;
	}

	/**
	 * Missing or JSON-null keys become ""; a null object leaves every field null.
	 */
	public PromoItem(JSONObject obj) {
		if (obj != null) {
			name3 = optStringOrEmpty(obj, "name");
			id2 = optStringOrEmpty(obj, "id");
			imageUrl = optStringOrEmpty(obj, "imgUrl");
			imageUrl2x = optStringOrEmpty(obj, "imgUrlx2");
			level2 = optStringOrEmpty(obj, "level");
		}
	}

	@Override
	public final String getText() {
		return name3;
	}

	@Override
	public final FilterItem getParent() {
		return block;
	}

	/**
	 * Always null: promo items are leaves.
	 */
	@Override
	public final ArrayList getChildren() {
		return null;
	}

	@Override
	public final Object getData() {
		return this;
	}

}
