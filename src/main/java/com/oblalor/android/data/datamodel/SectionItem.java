/*
 * Parses one section entry and, from its "tags" array, one ItemTag per object entry. The item and
 * each of its tags carry their own query and supportFilter, so either one can open the waterfall
 * list with its own settings.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 装修首页一个版块里的条目（风格效果图、专辑或频道），点开后按 query 打开瀑布流
 */
public class SectionItem {
    public String title;
    public String imageUrl;
    public String source;
    public int likeCount;
    public String statKey;
    public String query;
    /** 1 为瀑布流支持筛选 */
    public int supportFilter;
    private Vector<ItemTag> tags;

    public SectionItem(JSONObject json) {
        title = json.optString("title");
        // The JSON key is imgUrl, not imageUrl.
        imageUrl = json.optString("imgUrl");
        source = json.optString("source");
        likeCount = json.optInt("likeCount");
        statKey = json.optString("statKey");
        query = json.optString("query");
        // A missing supportFilter reads as 0, so filtering stays off.
        supportFilter = json.optInt("supportFilter");
        // tags stays null when "tags" is absent or not an array. An empty array gives an empty
        // Vector, and entries that are not objects are skipped.
        JSONArray array = json.optJSONArray("tags");
        if (array != null) {
            tags = new Vector<ItemTag>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    tags.add(new ItemTag(obj));
                }
            }
        }
    }

    public Vector<ItemTag> getTags() {
        return tags;
    }
}
