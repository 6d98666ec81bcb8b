/*
 * Builds the TagItem list for one category from a JSON array, skipping entries that are null or
 * not objects; getItems returns the internal Vector itself, not a copy.
 */
package com.oblalor.android.jobs.category;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;

/**
 * Tags under one category of the all-categories list ("data" of a category).
 */
public final class SubCategoryGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private Vector items = new Vector();

    public SubCategoryGroup(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                items.add(new TagItem(array.optJSONObject(i)));
            }
        }
    }

    public Vector getItems() {
        return items;
    }
}
