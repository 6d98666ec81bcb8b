/*
 * Builds one named group from its JSON object, turning each object in "categories" into a
 * JobCategory in array order.
 */
package com.oblalor.android.jobs.data;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A kind of full-time jobs (e.g. "销售/客服") with its categories, shown as one grid.
 */
public final class JobCategoryGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public Vector categories = new Vector();

    public JobCategoryGroup(JSONObject json) {
        name = json.optString("name");
        JSONArray array = json.optJSONArray("categories");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Null or non-object entries are skipped, so the vector can be shorter than the array
            // and its indexes need not match the array's.
            if (array.optJSONObject(i) != null) {
                categories.add(new JobCategory(array.optJSONObject(i)));
            }
        }
    }
}
