/*
 * Walks every tag of every TagGroup in order and builds one TagPropertyGroup for each tag id that
 * maps to a non-null value in the property object; the properties vector holds these groups.
 */
package com.oblalor.android.secondhand.model;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONObject;

public final class TagPropertyList {

	private Vector properties;

	public final Vector getProperties() {
		return properties;
	}

	public TagPropertyList(final JSONObject obj, TagList tagList) {
		if (tagList != null) {
			Vector groups = tagList.getGroups();
			if (groups != null && !groups.isEmpty()) {
				for (Iterator<?> iterator = groups.iterator(); iterator
						.hasNext();) {
					TagGroup group = (TagGroup) iterator.next();
					Vector items = group.getTags();
					if (items != null) {
						for (Iterator iterator1 = items.iterator(); iterator1
								.hasNext();) {
							TagCategory tagCategory = (TagCategory) iterator1
									.next();
							// With a null object every tag is skipped and properties stays null; a
							// tag id found in two groups yields two groups for it.
							if (obj == null || tagCategory.getId() == null
									|| obj.isNull(tagCategory.getId())) {
								continue;
							}
							TagPropertyGroup propertyGroup = new TagPropertyGroup(
									obj, tagCategory.getId());
							addProperty(propertyGroup);
						}
					}
				}
			}
		}

	}

	private void addProperty(TagPropertyGroup property) {
		if (properties == null) {
			properties = new Vector();
		}
		properties.add(property);
	}

}
