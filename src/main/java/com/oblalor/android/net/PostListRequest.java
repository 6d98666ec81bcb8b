/*
 * Callers fill the public fields, and build turns them into the JSON search arguments. The result
 * always asks for page "0" and adds one equality filter per usable FilterOption.
 */
package com.oblalor.android.net;

import com.oblalor.android.data.datamodel.FilterOption;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The search arguments (jsonArgs) of a post list: category, sub category, the keyword, the chosen
 * filters and the page size.
 */
public final class PostListRequest {
    public Integer categoryId;
    public Integer subCategoryId;
    public String keyword;
    public HashMap filters;
    public int pageSize;

    /**
     * Returns null if any put throws. pageSize is sent as a string, like pageIndex.
     */
    public final String build() {
        JSONObject json = new JSONObject();
        try {
            // A null categoryId or subCategoryId leaves its key out, since JSONObject.put with a
            // null value removes the key.
            json.put("categoryId", categoryId);
            json.put("majorCategoryScriptIndex", subCategoryId);
            json.put("pageIndex", "0");
            json.put("pageSize", String.valueOf(pageSize));
            // A blank keyword is left out; a kept keyword is sent untrimmed.
            if (keyword != null && keyword.trim().length() > 0)
                json.put("keyword", keyword);
            JSONArray array = new JSONArray();
            if (filters != null) {
                for (Object entry : filters.entrySet()) {
                    Object value = ((Map.Entry) entry).getValue();
                    // Entries whose value is not a FilterOption, or whose FilterOption value is
                    // null, are skipped. For example, {area: option with value 3, price: null}
                    // yields the single filter {name: area, operator: =, value: 3}.
                    if (!(value instanceof FilterOption) || ((FilterOption) value).value == null)
                        continue;
                    JSONObject filter = new JSONObject();
                    filter.put("name", ((Map.Entry) entry).getKey());
                    filter.put("operator", "=");
                    filter.put("value", ((FilterOption) value).value);
                    array.put(filter);
                }
            }
            // Always present, as [] when no filter qualifies.
            json.put("queryFilters", array);
        } catch (Exception e) {
            return null;
        }
        return json.toString();
    }
}
