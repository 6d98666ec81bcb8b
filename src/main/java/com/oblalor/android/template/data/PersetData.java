/*
 * Carries the category id and two Vectors of preset option groups, which XmlTemplateHandler
 * searches by item key.
 */
package com.oblalor.android.template.data;

import com.oblalor.android.data.model.ReleasableItem;

import java.util.Vector;

/**
 * 服务器下发的发帖预设选项：每个分组一个 Map(分组名 -> 选项文字 -> 值)。
 * mPerValues 的值为整数，mPerCharValues(配置 "peizhi")的值为字符串。
 */
public class PersetData implements ReleasableItem {
	private int categoryid;
	public Vector mPerValues;
	public Vector mPerCharValues;

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	/**
	 * release drops both Vectors but keeps categoryid.
	 */
	@Override
	public void release() {
		mPerValues = null;
		mPerCharValues = null;
	}
}
