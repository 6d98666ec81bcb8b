/*
 * Builds one TagGroup for each category whose id maps to a non-null value in the tag object,
 * following the category list's order.
 */
package com.oblalor.android.secondhand.model;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONObject;

public final class TagList {

	private Vector groups;
	private TagGroup group;

	public final Vector getGroups() {
		return groups;
	}

	public TagList(final JSONObject obj, CategoryList categoryList) {
		if (obj != null && categoryList != null) {
			Vector list = categoryList.getCategories();
			if (list != null) {
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					Category category = (Category) iterator.next();
					// Example: ids "1", "2" and "3" with {"1": [...], "3": [...]} give groups
					// keyed "1" and "3".
					if (obj == null || obj.isNull(category.getId())) {
						continue;
					}
					group = new TagGroup(obj,category.getId());
					addGroup(group);
				}
			}
		}
	}

	private void addGroup(TagGroup group) {
		if (groups == null) {
			groups = new Vector();
		}
		groups.add(group);
	}

}
