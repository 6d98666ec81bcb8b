/*
 * Carries a life-service search in three roles on one type: a caller fills the query fields and
 * toJsonArgs serializes them, parse builds a page object holding totalCount and items, and each
 * entry of items is another instance that fills only the company fields. Readers of items cast
 * each element back to this type, as the list screens do.
 */
package com.oblalor.android.lifeservice;

import com.oblalor.android.comment.CommentPost;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 生活服务商家搜索（SearchLifePostList）：条件、一页结果（totalCount、items）和其中的一个商家。
 */
public class CompanyQuery {

    // 查询条件
    public int cityScriptIndex;

    public String latlng;

    public String searchConditionIndex;

    public int queryType;

    public int pageIndex;

    public int pageSize;

    // 一页结果
    public int totalCount;

    public Vector items;

    // 一个商家
    public String puid;

    public String companyName;

    public String contactName;

    public String phones;

    public int callType;

    public int commentSource;

    public CommentPost comment;

    /**
     * Only the six query fields are written, so page and company fields never appear in the
     * arguments. A failing put is swallowed, and the keys added before it are still returned.
     */
    public final String toJsonArgs() {
        JSONObject json = new JSONObject();
        try {
            json.put("cityScriptIndex", cityScriptIndex);
            json.put("latlng", latlng);
            json.put("searchConditionIndex", searchConditionIndex);
            json.put("queryType", queryType);
            json.put("pageIndex", pageIndex);
            json.put("pageSize", pageSize);
        } catch (Exception e) {
        }
        return json.toString();
    }

    /**
     * 解析回复的 data：{"total":n,"posts":[{"puid","companyName","contactName","phone","callType",
     * "commentSource","comment":{点评}}]}；没有 callType 时取 listType。
     */
    public static CompanyQuery parse(JSONObject data, int listType) {
        CompanyQuery result = new CompanyQuery();
        // A missing or non-numeric total gives 0.
        result.totalCount = data.optInt("total");
        result.items = new Vector();
        // Without a posts array, items stays an empty, non-null Vector, so callers may test it
        // with isEmpty without a null check.
        JSONArray posts = data.optJSONArray("posts");
        if (posts != null) {
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.optJSONObject(i);
                // Non-object entries are skipped, so items can be shorter than posts.
                if (post == null) {
                    continue;
                }
                CompanyQuery company = new CompanyQuery();
                company.puid = post.optString("puid");
                company.companyName = post.optString("companyName");
                company.contactName = post.optString("contactName");
                company.phones = post.optString("phone");
                // listType is the fallback for posts lacking callType; parse(data, 0) gives such
                // posts callType 0.
                company.callType = post.optInt("callType", listType);
                company.commentSource = post.optInt("commentSource");
                JSONObject comment = post.optJSONObject("comment");
                // Without a comment object the field stays null, and click handlers must allow for
                // that.
                if (comment != null) {
                    company.comment = CommentPost.parseDetail(comment);
                }
                result.items.add(company);
            }
        }
        return result;
    }
}
