/*
 * Reads a stream to text and parses it as a JSON array of objects, turning each object into a
 * SuggestionItem from "text", "count" and "idx", in array order. Any parse failure is logged and
 * returns null instead of a partial list. An empty array yields an empty items list.
 */
package com.oblalor.android.data.datamodel;

import java.io.InputStream;
import java.util.ArrayList;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选选项列表
 */
public final class FilterSuggestionList {

    public ArrayList items; // SuggestionItem

    public FilterSuggestionList() {
        this.items = new ArrayList();
    }

    public static FilterSuggestionList parse(InputStream stream) {
        String jsonString = null;
        FilterSuggestionList filterList = new FilterSuggestionList();
        jsonString = StreamUtils.readString(stream);
        try {
            final JSONArray jsonArray = new JSONArray(jsonString);
            final int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                final JSONObject itemJson = jsonArray.getJSONObject(i);
                final SuggestionItem itemData = new SuggestionItem();
                itemData.text = itemJson.optString("text");
                itemData.count = itemJson.optInt("count");
                itemData.index = itemJson.optInt("idx");
                filterList.items.add(itemData);
            }
        } catch (Exception e) {
            Logger.error("parse", e);
            filterList = null;
        }
        return filterList;
    }

}
