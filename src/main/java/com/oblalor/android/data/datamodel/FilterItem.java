/*
 * A serializable tree node for a filter list: an id, name, count, description, flags and an
 * optional vector of child FilterItem nodes. SearchFilter.fillMajorScriptOptions reads category
 * versions as such nodes. It matches a top item by id and turns that item's sub-items into
 * options.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 一覧データ
 */
public final class FilterItem implements Serializable {
	private static final long serialVersionUID = 7198643164181618126L;

	private int id;
	private String name;
	private boolean selected;
	private boolean expanded;

	private boolean visible;

	private Vector subItems;
	private String description;

	private int count;
	/**
	 * Stays -1 until setParentId is called.
	 */
	private int parentId = -1;
	private String extra = "";

	/**
	 * 获取ID
	 * 
	 * @return
	 */
	public final int getId() {
		return id;
	}

	/**
	 * 设置ID
	 * 
	 * @param id
	 */
	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final boolean isExpanded() {
		return expanded;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setSubItems(Vector subItems) {
		this.subItems = subItems;
	}

	public final Vector getSubItems() {
		return this.subItems;
	}

	public final String getDescription() {
		return description;
	}

	/**
	 * 件数を取得する
	 * 
	 * @return
	 */
	public final int getCount() {
		return count;
	}

	public final int getParentId() {
		return parentId;
	}

	public final void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/**
	 * 子ツリー検索
	 * 
	 * @param id
	 * @return
	 */
	public final FilterItem findSubItemById(int id) {
		// Searches only the direct children and returns the first one with the id. Grandchildren
		// are not visited. It returns null when there are no children or no match.
		if (subItems != null) {
			Iterator ir = subItems.iterator();

			while (ir.hasNext()) {
				FilterItem item = (FilterItem) ir.next();
				if (item.id == id) {
					return item;
				}
			}
		}
		return null;
	}
}
