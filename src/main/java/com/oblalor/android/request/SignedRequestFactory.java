/*
 * Static builders for GetPost and GetPostListByStatus calls. Each method gathers its arguments in
 * a string map, and post() turns that map into a json2 API request through
 * HttpRequestBuilder.buildApiRequest and asks for a gzip reply. String arguments go through put(),
 * which drops nulls and URL-encodes the rest. Int arguments are stored as decimal strings.
 */
package com.oblalor.android.request;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;

/**
 * 帖子请求：按城市/类别取单帖（GetPost）、按 puid 或帖子号取详情、经纪人按状态分页取自己的帖子。
 */
public final class SignedRequestFactory {

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private SignedRequestFactory() {
    }

    /**
     * The three ids are always sent. puid and locationId are dropped when null.
     */
    public static HttpPost createRequest(Context context, int cityId, int categoryId, int majorCategoryId,
            String puid, String locationId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("cityScriptIndex", String.valueOf(cityId));
        args.put("categoryId", String.valueOf(categoryId));
        args.put("majorCategoryScriptIndex", String.valueOf(majorCategoryId));
        put(args, "puid", puid);
        put(args, "locationId", locationId);
        return post(context, args, "GetPost");
    }

    /** puid 与 postID 至少一个；d_sign、SeqID 只在给出时发送。 */
    public static HttpPost createPostDetailRequest(String puid, String postId, String dSign, String seqId) {
        Map<String, String> args = new HashMap<String, String>();
        put(args, "puid", puid);
        put(args, "postID", postId);
        put(args, "d_sign", dSign);
        put(args, "SeqID", seqId);
        // Uses the application instance as context, so callers need not pass one.
        return post(GJApplication.getInstance(), args, "GetPost");
    }

    /** status：0 全部、1 已删除、2 审核中、3 显示中、4 置顶中、5 智能推广。 */
    public static HttpPost createPostRequest(Context context, String userId, int status, int pageIndex,
            int pageSize, int categoryId) {
        Map<String, String> args = new HashMap<String, String>();
        // userId is encoded and dropped when null. status, the paging values and categoryId go out
        // on every call.
        put(args, "ucUserId", userId);
        args.put("status", String.valueOf(status));
        args.put("pageIndex", String.valueOf(pageIndex));
        args.put("pageSize", String.valueOf(pageSize));
        args.put("categoryId", String.valueOf(categoryId));
        return post(context, args, "GetPostListByStatus");
    }

    private static void put(Map<String, String> args, String key, String value) {
        if (value != null) {
            // The one-argument URLEncoder.encode uses the platform's default charset. Example: the
            // value "a b" is sent as "a+b".
            args.put(key, URLEncoder.encode(value));
        }
    }

    private static HttpPost post(Context context, Map<String, String> args, String name) {
        HttpPost post = (HttpPost) HttpRequestBuilder.buildApiRequest(context, args, "json2", name, true);
        // Every request built by this class asks for a gzip-compressed reply.
        post.setHeader("Accept-Encoding", "gzip");
        return post;
    }
}
