/*
 * Builds a tree of display items from JSON through fromJson, which is the only way to create one
 * because the constructor is private. The dataSource code decides which part of dataParams is
 * read. Code 1 builds child items recursively. Code 2 copies the filter settings and pulls a base
 * tag out of the nested filterParams JSON. Code 3 keeps a web page URL. Any other code keeps only
 * the common fields.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//モデルデータ
public final class ItemData {
    private String id;
    private String title;
    private String shortTitle;
    private String imgUrl;
    private int dataSource; // 1: array 2:filter 3:wap
    private String wapUrl;
    private int supportFilter;
    private int showType; // presentation type
    private String filterParams;
    private String queryParams;
    private String baseTag;
    /**
     * The object this item was parsed from, kept as is.
     */
    public JSONObject json;

    /**
     * Child items. Set only for dataSource 1 when an itemList array is present; otherwise null.
     */
    private Vector items;

    private int selectedIndex;

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final String getBaseTag() {
        return baseTag;
    }

    public final String getTitle() {
        return title;
    }

    public final String getShortTitle() {
        return shortTitle;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final int getDataSource() {
        return dataSource;
    }

    public final String getWapUrl() {
        return wapUrl;
    }

    public final int getSupportFilter() {
        return supportFilter;
    }

    public final int getShowType() {
        return showType;
    }

    public final String getFilterParams() {
        return filterParams;
    }

    public final String getQueryParams() {
        return queryParams;
    }

    private ItemData(String id, String title, String shortTitle, String imgUrl, int dataSource) {
        this.id = id;
        this.title = title;
        this.shortTitle = shortTitle;
        this.imgUrl = imgUrl;
        this.dataSource = dataSource;
    }

    /**
     * Returns null for null input, so recursive callers drop such entries.
     */
    public static final ItemData fromJson(JSONObject json) {
        ItemData item = null;
        if (json != null) {
            String id = json.optString("id");
            String title = json.optString("title");
            String shortTitle = json.optString("shortTitle");
            String imgUrl = json.optString("imgUrl");
            int dataSource = json.optInt("dataSource");
            item = new ItemData(id, title, shortTitle, imgUrl, dataSource);
            item.json = json;

            JSONObject dataParams = json.optJSONObject("dataParams");
            // A missing dataParams becomes an empty object, so the reads below fall back to 0 or
            // an empty string instead of failing.
            if (dataParams == null) {
                dataParams = new JSONObject();
            }
            if (dataSource == 1) {
                Vector list = new Vector(0);
                JSONArray itemList = dataParams.optJSONArray("itemList");
                if (itemList != null) {
                    // Each entry is parsed by this same method. Entries that are not objects reach
                    // it as null and are dropped, so the list can be shorter than the array.
                    for (int i = 0; i < itemList.length(); i++) {
                        ItemData child = ItemData.fromJson(itemList.optJSONObject(i));
                        if (child != null) {
                            list.add(child);
                        }
                    }
                    // An itemList that is present but empty still sets items, to an empty vector.
                    item.items = list;
                }
            } else if (dataSource == 2) {
                item.supportFilter = dataParams.optInt("supportFilter");
                item.showType = dataParams.optInt("showType");
                // optString yields an empty string when filterParams is missing. Parsing that
                // below throws JSONException, which is caught, and baseTag stays null.
                item.filterParams = dataParams.optString("filterParams");
                item.queryParams = dataParams.optString("queryParams");

                try {
                    JSONObject obj = new JSONObject(item.filterParams);
                    JSONObject filter = obj.optJSONObject("SecondmarketFilter");
                    // base_tag is kept only when it is present and not JSON null. Otherwise
                    // baseTag stays null.
                    if (filter != null
                            && filter.isNull("base_tag") == false) {
                        item.baseTag = filter.optString("base_tag");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (dataSource == 3) {
                item.wapUrl = dataParams.optString("wapurl");
            }
        }
        return item;
    }

    public final Vector getItems() {
        return items;
    }
}
