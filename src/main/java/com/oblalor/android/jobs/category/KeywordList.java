package com.oblalor.android.jobs.category;

import java.util.Vector;

import org.json.JSONArray;

/**
 * "keyword" part of the hot category JSON when it comes as an array of keywords.
 */
public final class KeywordList {
    public Vector items = new Vector();

    public KeywordList(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            if (!array.isNull(i)) {
                items.add(array.optString(i));
            }
        }
    }
}
