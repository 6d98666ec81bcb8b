/*
 * Reads one tag object with optString and optInt, so missing keys give empty strings and 0 instead
 * of null or an exception.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONObject;

/**
 * 装修首页条目下的一个标签：点开后按 query 打开瀑布流
 */
public class ItemTag {
    public String title;
    public String statKey;
    public String query;
    /** 1 为瀑布流支持筛选 */
    public int supportFilter;

    public ItemTag(JSONObject json) {
        title = json.optString("title");
        statKey = json.optString("statKey");
        query = json.optString("query");
        supportFilter = json.optInt("supportFilter");
    }
}
