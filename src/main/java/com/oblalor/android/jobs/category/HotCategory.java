/*
 * Holds the parsed hot-category reply: "top" becomes a TopCategoryList, and "keyword" becomes
 * either a KeywordList or a FilterGroup depending on its JSON shape.
 */
package com.oblalor.android.jobs.category;

import com.oblalor.android.data.datamodel.FilterGroup;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotCategory {
    private KeywordList keywordList;

    private FilterGroup keywordInfo;

    private TopCategoryList topList;

    private JSONArray keywordArray;

    private JSONObject keywordObject;

    private JSONArray topArray;

    public HotCategory(JSONObject object) {
        if (object != null) {
            // The same "keyword" key is read both ways because optJSONArray and optJSONObject each
            // return null for the other shape, so at most one of keywordList and keywordInfo is
            // built. A null object leaves all fields null.
            keywordArray = object.optJSONArray("keyword");
            keywordObject = object.optJSONObject("keyword");
            topArray = object.optJSONArray("top");
            if (keywordArray != null) {
                keywordList = new KeywordList(keywordArray);
            }
            if (keywordObject != null) {
                keywordInfo = FilterGroup.parse(keywordObject, null);
            }
            if (topArray != null) {
                topList = new TopCategoryList(topArray);
            }
        }
    }

    public FilterGroup getKeywordInfo() {
        return keywordInfo;
    }

    public TopCategoryList getTopList() {
        return topList;
    }
}
