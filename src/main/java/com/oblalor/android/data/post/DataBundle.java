/*
 * One page of a post list, either parsed from JSON or filled in by a loader through its public
 * fields. HouseDataResult.from turns it into the form the list screens receive, reading status to
 * decide success and whether more pages follow.
 */
package com.oblalor.android.data.post;

import com.oblalor.android.data.loader.PagedLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 帖子列表接口返回的一页数据
 */
public class DataBundle {

    // 加载状态：1 无数据，2 最后一页，3 还有下一页，4/5 请求失败
    public int status;

    public int page;

    public int totalCount;

    public Vector items;

    public PagedLoader loader;

    public DataBundle() {
    }

    /**
     * 解析 {"total":n,"posts":[帖子...]}
     */
    public DataBundle(JSONObject json) {
        // A missing "total" reads as 0. When "posts" is missing, items stays null rather than
        // empty, and null array entries are skipped.
        totalCount = json.optInt("total");
        JSONArray posts = json.optJSONArray("posts");
        if (posts != null) {
            items = new Vector(posts.length());
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.optJSONObject(i);
                if (post != null) {
                    items.add(new PostData2(post));
                }
            }
        }
    }
}
