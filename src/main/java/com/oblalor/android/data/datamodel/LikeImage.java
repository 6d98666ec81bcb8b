/*
 * Builds one effect image from its JSON object. The post id comes from the caller, not from the
 * image object.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONObject;

/**
 * 装修帖子里的一张效果图及其喜欢数、标签；liked 为1时当前用户已喜欢过
 */
public class LikeImage {
    public String imageId;
    public String postId;
    public String imageUrl;
    public int likeCount;
    public int liked;
    public String[] labels;

    public LikeImage(JSONObject json, String postId) {
        this.postId = postId;
        imageId = json.optString("imageId");
        // The JSON key is imgUrl, not imageUrl.
        imageUrl = json.optString("imgUrl");
        // Missing counts read as 0, and a missing liked reads as 0, which means not liked.
        likeCount = json.optInt("likeCount");
        liked = json.optInt("liked");
        labels = AdDetail.toStrings(json.optJSONArray("labels"));
    }
}
