/*
 * Immutable id and name, plus a child list that PubCategoryTree fills while parsing; the list is
 * package-visible so the parser can add to it.
 */
package com.oblalor.android.publish.a;

import java.util.ArrayList;

/**
 * 二手发布标签树的一个节点（分类、类别或物品）
 */
public class CategoryNode {
	private final String id;
	private final String name;
	final ArrayList children = new ArrayList();

	public CategoryNode(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
