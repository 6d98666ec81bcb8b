/*
 * Parses a posting template's grouped data once, in the constructor, into a category id and a
 * Vector of Section objects. The getters only read back that stored result.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 发帖模板的分组数据：{"categoryId":类别ID,"sections":[分组...]}
 */
public final class FilterDataResult {
	private int categoryId;
	private Vector sections;

	/**
	 * 内容为空或不是JSON时没有分组，getSections返回null
	 */
	public FilterDataResult(String content) {
		// Null content leaves categoryId at 0 and sections at null.
		if (content == null) {
			return;
		}
		// A JSONException is swallowed, so content that is not a JSON object also gives categoryId
		// 0 and null sections.
		try {
			JSONObject json = new JSONObject(content);
			this.categoryId = json.optInt("categoryId");
			JSONArray array = json.optJSONArray("sections");
			// Unlike DecorateData, an empty array leaves sections null instead of an empty Vector.
			// Entries that are not objects are skipped.
			if (array != null && array.length() > 0) {
				this.sections = new Vector();
				for (int i = 0; i < array.length(); i++) {
					JSONObject section = array.optJSONObject(i);
					if (section != null) {
						this.sections.addElement(new Section(section));
					}
				}
			}
		} catch (JSONException e) {
		}
	}

	public final int getCategoryId() {
		return this.categoryId;
	}

	public final Vector getSections() {
		return this.sections;
	}
}
