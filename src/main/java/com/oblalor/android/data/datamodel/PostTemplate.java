/*
 * Keeps only the template's version and its raw "sections" array, without parsing the groups.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖模板（GetLastPostTemplates）：版本号v，各选项字段的分组sections（n字段、r选项的Text与Value）
 */
public class PostTemplate {
    public String version;
    private JSONArray templates;

    /**
     * Throws JSONException when json is not a JSON object. A missing "v" gives "", and a missing
     * sections array leaves templates null.
     */
    public PostTemplate(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        version = obj.optString("v", "");
        templates = obj.optJSONArray("sections");
    }

    /**
     * Returns the stored array itself, so changes a caller makes show up in this template.
     */
    public JSONArray getTemplates() {
        return templates;
    }
}
