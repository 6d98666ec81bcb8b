package com.oblalor.android.jobs.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A tag under a full-time job category, e.g. "销售代表" under "销售".
 */
public final class JobSubCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    /** Pinyin and other words the local search matches, lower case. */
    public String searchKey;

    public JobSubCategory(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        searchKey = json.optString("search_key");
    }
}
