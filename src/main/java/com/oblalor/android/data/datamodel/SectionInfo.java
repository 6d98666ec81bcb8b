/*
 * Parses one section of the decoration home page for DecorateData. Each object in "items" becomes
 * a SectionItem.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 装修首页的一个版块：type 1 风格效果图，2 专辑，3 频道
 */
public class SectionInfo {
    public String title;
    public int sectionType;
    private Vector<SectionItem> items;

    public SectionInfo(JSONObject json) {
        title = json.optString("title");
        // A missing type reads as 0, which matches none of the listed types.
        sectionType = json.optInt("type");
        // items stays null when "items" is absent or not an array, but an empty array gives an
        // empty Vector.
        JSONArray array = json.optJSONArray("items");
        if (array != null) {
            items = new Vector<SectionItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    items.add(new SectionItem(obj));
                }
            }
        }
    }

    public Vector<SectionItem> getItems() {
        return items;
    }
}
