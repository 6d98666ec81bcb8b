/*
 * Parses a post list from a JSON stream into a PostList of PostItem objects. The whole stream is
 * read as text, logged when logging is on, and decoded with org.json. Any JSON error makes the
 * result null, so callers get either a fully built list or nothing.
 */
package com.oblalor.android.myinfo.adapter;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PostListResponse implements Serializable {
    private static final long serialVersionUID = -889098999052337706L;

    public PostList postList;

    public static PostListResponse parse(InputStream inputStream) {
        String string = StreamUtils.readString(inputStream);
        if (Logger.enabled) {
            Logger.debug("Parser", "getMessage: " + string);
        }
        // Empty input yields null rather than an empty list.
        if (string.length() <= 0) {
            return null;
        }
        try {
            PostListResponse response = new PostListResponse();

            JSONObject jsonObject = new JSONObject(string);
            response.postList = new PostList();
            // total is required: a missing or non-integer value throws and the method returns
            // null.
            response.postList.total = jsonObject.getInt("total");
            // posts is optional; when absent, postList.posts stays null instead of being an empty
            // list.
            JSONArray jsonArray = jsonObject.optJSONArray("posts");
            if (jsonArray != null) {
                response.postList.posts = new ArrayList();
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // Each element must be an object, else the whole parse fails.
                    JSONObject post = jsonArray.getJSONObject(i);
                    PostItem postItem = new PostItem();
                    // Numeric ids default to "0", and majorCategorySi to "-1", so the int getters
                    // on PostItem can convert them when keys are missing.
                    postItem.cityCompositeSi = post.optString("CityCompositeSI", "0");
                    postItem.categorySi = post.optString("CategorySI", "0");
                    postItem.majorCategorySi = post.optString("MajorCategorySI", "-1");
                    postItem.postId = post.optString("PostID", "0");
                    postItem.cityId = post.optString("CityId", "0");
                    postItem.userId = post.optString("UserID", "0");
                    // Keys without a fallback give "" when absent; booleans default to false and
                    // ints to 0.
                    postItem.postTime = post.optString("PostTime");
                    postItem.title = post.optString("Title");

                    postItem.deletedReason = post.optString("DeletedReason");
                    postItem.postState = post.optString("PostState");
                    postItem.uniqueId = post.optString("UniqueId");
                    postItem.refresh = post.optBoolean("IsRefresh");
                    postItem.needPhoneAuth = post.optInt("NeedPhoneAuth");
                    postItem.status = post.optInt("status");
                    postItem.puid = post.optString("puid");
                    response.postList.posts.add(postItem);
                }
            }
            return response;
        } catch (Exception e) {
            Logger.error("Parser", e.getMessage(), e);
            return null;
        }
    }
}
