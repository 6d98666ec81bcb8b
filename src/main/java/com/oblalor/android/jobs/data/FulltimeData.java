/*
 * Parses the full-time category payload into a version string and two lists, hot categories and
 * category groups. Each list item is built by its own class from one array element.
 */
package com.oblalor.android.jobs.data;

import com.oblalor.android.jobs.category.HotCategoryItem;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-time job categories: {"version":..., "images":[hot category...], "data":[group...]}.
 */
public final class FulltimeData {
    public String version;
    /** Hot categories shown with icons above the groups (HotCategoryItem). */
    public Vector images = new Vector();
    public Vector groups = new Vector();

    public FulltimeData(JSONObject json) throws JSONException {
        // A missing or JSON null version becomes an empty string rather than the text "null".
        version = json.isNull("version") ? "" : json.optString("version");
        JSONArray array = json.optJSONArray("images");
        // A missing array leaves the list empty. A non-object element throws JSONException from
        // getJSONObject and aborts the whole parse.
        for (int i = 0; array != null && i < array.length(); i++) {
            images.add(new HotCategoryItem(array.getJSONObject(i)));
        }
        array = json.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            groups.add(new JobCategoryGroup(array.getJSONObject(i)));
        }
    }
}
