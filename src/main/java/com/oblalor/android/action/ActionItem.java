/*
 * Builds one promotion item from its JSON object; missing keys fall back to the field defaults or
 * to what optString and optInt return.
 */
package com.oblalor.android.action;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 一个运营位（广告/活动）：图片、标题、跳转方式（signType）与地址，以及统计用的广告号、位置号。
 * extInfo 里是跳到分类列表时的条件（同样用本类解析）。
 */
public class ActionItem {

    public String advertId;

    public String positionId;

    public String title;

    public String imageUrl;

    public String url;

    public int signType;

    /**
     * 轮播时停留的秒数，不大于 0 时按 3 秒。
     */
    public int loopTime;

    public int wapLogin;

    public int needLogin;

    public JSONObject extInfo;

    public int categoryId = -1;

    public int subcategoryId = -1000;

    public String tag;

    public String keyword;

    public HashMap presetFilters;

    /**
     * 图片已载入，可以显示。
     */
    public boolean loaded;

    public ActionItem(JSONObject json) {
        // A null object leaves every field at its default, so categoryId stays -1 and
        // subcategoryId stays -1000.
        if (json == null) {
            return;
        }
        advertId = json.optString("advertId");
        positionId = json.optString("positionId");
        title = json.optString("title");
        imageUrl = json.optString("imageUrl");
        url = json.optString("url");
        signType = json.optInt("signType");
        loopTime = json.optInt("loopTime");
        wapLogin = json.optInt("wapLogin");
        needLogin = json.optInt("needLogin");
        extInfo = json.optJSONObject("extInfo");
        categoryId = json.optInt("categoryId", -1);
        subcategoryId = json.optInt("subcategoryId", -1000);
        // Unlike the other strings, tag and keyword stay null instead of empty when they are
        // absent.
        tag = json.optString("tag", null);
        keyword = json.optString("keyword", null);
        // presetFilters stays null when the key is absent; present values are stored as strings,
        // so {"a":1} becomes "a" mapped to "1".
        JSONObject filters = json.optJSONObject("presetFilters");
        if (filters != null) {
            presetFilters = new HashMap();
            Iterator keys = filters.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                presetFilters.put(key, filters.optString(key));
            }
        }
    }
}
