/*
 * Builds one HotGroup for each category whose id maps to a non-null value in the hot object,
 * following the category list's order.
 */
package com.oblalor.android.secondhand.model;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONObject;

public final class HotList {

	private Vector groups;
	private HotGroup group;

	public final Vector getGroups() {
		return groups;
	}

	public HotList(final JSONObject obj, CategoryList categoryList) {
		if (obj != null && categoryList != null) {
			Vector list = categoryList.getCategories();
			if (list != null) {
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					Category category = (Category) iterator.next();
					// Example: category ids "1" and "2" with {"2": [...]} give a single group
					// keyed "2".
					if (obj == null || obj.isNull(category.getId())) {
						continue;
					}
					group = new HotGroup(obj,category.getId());
					addGroup(group);
				}
			}
		}
	}

	private void addGroup(HotGroup group) {
		if (groups == null) {
			groups = new Vector();
		}
		groups.add(group);
	}

}
