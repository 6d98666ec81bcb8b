/*
 * The result of loading one page of posts, handed by the loaders to list listeners. It is built
 * either by parsing a JSON reply (parse, fromJson) or by converting a DataBundle (from). Callers
 * read success first, then firstPage and hasMore to decide whether to replace, append or stop
 * paging.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.data.loader.PagedLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 一页帖子列表的加载结果
 */
public class HouseDataResult {

    public boolean success;

    public String message;

    public int resultCode;

    public int page;

    public int totalCount;

    public boolean firstPage;

    public boolean hasMore;

    public ArrayList<PostData2> items;

    public PagedLoader loader;

    public Object request;

    /**
     * 解析 {"totalCount":n,"posts":[帖子...]}，没有 posts 时返回 null
     */
    public static HouseDataResult fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray array = json.optJSONArray("posts");
        if (array == null) {
            return null;
        }
        HouseDataResult result = new HouseDataResult();
        // When "totalCount" is absent the count falls back to the array length, so 3 posts and no
        // total give 3. Null array entries are skipped, so items can be shorter than that count.
        result.totalCount = json.optInt("totalCount", array.length());
        result.items = new ArrayList<PostData2>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                result.items.add(new PostData2(item));
            }
        }
        return result;
    }

    /** A page of PostListLoader: status 1 no posts, 2 the last page, 3 more to come, 4/5 failed. */
    public static HouseDataResult from(DataBundle page) {
        HouseDataResult result = new HouseDataResult();
        // Statuses 1 to 3 count as success and only 3 sets hasMore. For example, status 2 on page
        // 0 yields success and firstPage with no further page.
        result.success = page.status < 4;
        result.firstPage = page.page == 0;
        result.hasMore = page.status == 3;
        result.page = page.page;
        result.totalCount = page.totalCount;
        result.loader = page.loader;
        result.items = page.items == null ? null : new ArrayList<PostData2>(page.items);
        return result;
    }

    /**
     * Returns null for null text and for text that isn't a JSON object, and fromJson also gives
     * null when "posts" is missing.
     */
    public static HouseDataResult parse(String content) {
        if (content == null) {
            return null;
        }
        try {
            return fromJson(new JSONObject(content));
        } catch (JSONException e) {
            return null;
        }
    }
}
