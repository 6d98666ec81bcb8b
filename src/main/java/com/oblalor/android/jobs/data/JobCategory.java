package com.oblalor.android.jobs.data;

import java.io.Serializable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A full-time job category (major category) with its tags.
 */
public final class JobCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    /** Pinyin and other words the local search matches, lower case. */
    public String searchKey;
    public Vector subCategories = new Vector();

    public JobCategory(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        searchKey = json.optString("search_key");
        JSONArray tags = json.optJSONArray("tags");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            if (tags.optJSONObject(i) != null) {
                subCategories.add(new JobSubCategory(tags.optJSONObject(i)));
            }
        }
    }
}
