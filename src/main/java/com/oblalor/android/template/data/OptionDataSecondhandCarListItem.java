/*
 * Holds one car option, read from JSON or built directly, with a divider flag that the list
 * builder clears at group ends.
 */
package com.oblalor.android.template.data;

import org.json.JSONObject;

/**
 * 二手车品牌、标签或车型列表中的一项：{"id","name","spell"}
 */
public class OptionDataSecondhandCarListItem {
	public int Id;
	public String mName;
	// 拼音首字母分组，热门品牌为"Hot"
	public String mSpell;
	public boolean isShowDividerLine = true;

	public OptionDataSecondhandCarListItem(JSONObject json) {
		Id = json.optInt("id");
		mName = json.optString("name");
		// A missing spell stays null rather than empty, which the list builder reads as having no
		// group.
		mSpell = json.optString("spell", null);
	}

	/**
	 * Built without JSON, mSpell stays null and the divider stays shown.
	 */
	public OptionDataSecondhandCarListItem(int id, String name) {
		Id = id;
		mName = name;
	}

	/**
	 * Id stays 0 and mSpell stays null here.
	 */
	public OptionDataSecondhandCarListItem(String name, boolean showDividerLine) {
		mName = name;
		isShowDividerLine = showDividerLine;
	}

	public int getId() {
		return Id;
	}

	public String getName() {
		return mName;
	}
}
