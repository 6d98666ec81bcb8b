package com.oblalor.android.jobs.category;

import java.util.Vector;

import org.json.JSONArray;

/**
 * "top" part of the hot category JSON: the hot positions shown in the grid.
 */
public final class TopCategoryList {
    public Vector items = new Vector();

    public TopCategoryList(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                items.add(new HotCategoryItem(array.optJSONObject(i)));
            }
        }
    }
}
