/*
 * Holds one filter tree node whose text, parent and data are fixed; only the child list can
 * change, through addChild.
 */
package com.oblalor.android.lib.ui;

import java.util.ArrayList;

/**
 * FilterItem的通用实现，用于“全部”“不限”等附加项和筛选树的根
 */
public class FilterNode implements FilterItem {

	private final String text;
	private final FilterItem parent;
	/**
	 * Not final so addChild can create the list on first use; it stays null, and getChildren
	 * returns null, until then.
	 */
	private ArrayList children;
	private final Object data;

	public FilterNode(String text, FilterItem parent, ArrayList children, Object data) {
		this.text = text;
		this.parent = parent;
		this.children = children;
		this.data = data;
	}

	public void addChild(FilterItem child) {
		if (children == null) {
			children = new ArrayList();
		}
		children.add(child);
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public FilterItem getParent() {
		return parent;
	}

	@Override
	public ArrayList getChildren() {
		return children;
	}

	@Override
	public Object getData() {
		return data;
	}
}
