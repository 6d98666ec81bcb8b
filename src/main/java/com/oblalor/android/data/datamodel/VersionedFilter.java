/*
 * Root of one category's filter definition, parsed from the JSON keys "v", "cid", "msi" and "fs".
 * categoryId and scriptIndex are set before the groups are parsed, because FilterGroup.parse and
 * FilterOption.parse read them from this root to apply category-specific rules. findFilter and
 * removeGroup then query or trim the resulting list of FilterGroup.
 */
package com.oblalor.android.data.datamodel;

import android.text.TextUtils;

import com.oblalor.android.DataCore;
import com.oblalor.android.lib.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VersionedFilter implements Serializable {

    public String version;

    public int categoryId;
    public int scriptIndex;
    public ArrayList<FilterGroup> filters = new ArrayList<FilterGroup>();

    private static final long serialVersionUID = 1004800896994152443L;

    /**
     * 解析过滤选项信息
     */
    public static VersionedFilter parse(final String jsonString) {
        VersionedFilter filter = null;
        try {
            filter = new VersionedFilter();
            JSONObject json = new JSONObject(jsonString);

            String version = json.optString("v");
            // With an empty version the filter is still returned, with no groups and with
            // categoryId and scriptIndex left at 0 rather than the -1 fallback for "msi"; only
            // malformed JSON returns null.
            if (!TextUtils.isEmpty(version)) {
                filter.version = version;
                filter.categoryId = json.optInt("cid");
                filter.scriptIndex = json.optInt("msi", -1);

                JSONArray filtersJson = json.optJSONArray("fs");
                if (filtersJson != null && filtersJson.length() > 0) {
                    filter.filters = new ArrayList<FilterGroup>();
                    final int count = filtersJson.length();
                    for (int i = 0; i < count; i++) {
                        // A group that fails to parse comes back null and is skipped, so one bad
                        // group does not drop the rest.
                        FilterGroup group = FilterGroup.parse(filtersJson.optJSONObject(i), filter);
                        if (group != null) {
                            // The else branch renames a sub_category group of category 2 or 3 to
                            // majorScriptIndex and replaces its options with the local list, even
                            // when the server sent options.
                            if (group.key.equals("majorScriptIndex") && (group.options == null || group.options.size() == 0)) {
                                // 返回的大类选项为空时，使用本地大类
                                group.options = getMajorOptions(filter.categoryId);
                            } else if ((filter.categoryId == 2 || filter.categoryId == 3) && group.key.equals("sub_category")) {
                                group.key = "majorScriptIndex";
                                group.options = getMajorOptions(filter.categoryId);
                            }
                            filter.filters.add(group);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("VersionedFilter", e);
            filter = null;
        }
        return filter;
    }

    public FilterGroup findFilter(final String key) {
        // Linear scan returning the first group with this key, or null.
        Iterator iterator = filters.iterator();
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            FilterGroup group = (FilterGroup) iterator.next();
            if (group.key.equals(key)) {
                return group;
            }
        } while (true);
    }

    /**
     * Drops every group with this key.
     */
    public void removeGroup(final String key) {
        // Walking backwards keeps the indexes still to visit unaffected by each removal.
        for (int i = filters.size() - 1; i >= 0; i--) {
            if (filters.get(i).key.equals(key)) {
                filters.remove(i);
            }
        }
    }

    /**
     * Builds options from the local category tree: a "不限" option with value "-1" first, then one
     * option per sub item with its id as the value, all keyed majorScriptIndex. A sub item with id
     * 5 gives value "5". An unknown category gives an empty list, not null.
     */
    public static ArrayList getMajorOptions(final int cateId) {
        ArrayList majorOptions = new ArrayList();
        FilterItem majorCategory = DataCore.getCategory(cateId);
        if (majorCategory != null) {
            Vector majorSubCategories = majorCategory.getSubItems();
            majorOptions.add(new FilterOption("不限", "-1", "majorScriptIndex"));
            for (int i = 0; i < majorSubCategories.size(); i++) {
                FilterItem majorOptionCategory = (FilterItem) majorSubCategories.get(i);

                majorOptions.add(new FilterOption(majorOptionCategory.getName(), String.valueOf(majorOptionCategory.getId()), "majorScriptIndex"));
            }
        }
        return majorOptions;
    }
}
