/*
 * Pairs a vector of items with a map of extra values, both created empty.
 */
package com.oblalor.android.data.datamodel;

import java.util.HashMap;
import java.util.Vector;

/**
 * 一覧ヒットデータ
 * 筛选选择信息
 */
public final class FilterHolder {
	public Vector items;
	public HashMap extras;

	public FilterHolder() {
		items = new Vector();
		extras = new HashMap();
	}
}
