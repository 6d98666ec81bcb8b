/*
 * Parses the decoration home page JSON in a single constructor pass. The top object gives a
 * version, and each object in "sections" becomes a SectionInfo, which in turn builds its items and
 * their tags.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 装修首页的数据：{"version":..., "sections":[{"title","type","items":[...]}]}，按版块顺序显示
 */
public class DecorateData {
    public String version;
    private Vector<SectionInfo> sections;

    /**
     * @throws JSONException 不是这种格式的JSON时
     */
    public DecorateData(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // A missing version becomes an empty string.
        version = obj.optString("version");
        // sections stays null only when "sections" is missing or is not an array. An empty array
        // gives an empty Vector, and entries that are not objects are skipped.
        JSONArray array = obj.optJSONArray("sections");
        if (array != null) {
            sections = new Vector<SectionInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject section = array.optJSONObject(i);
                if (section != null) {
                    sections.add(new SectionInfo(section));
                }
            }
        }
    }

    /** 没有版块时为null */
    public Vector<SectionInfo> getSections() {
        return sections;
    }
}
