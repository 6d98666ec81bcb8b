/*
 * Parses one detail JSON object into public fields at construction. Missing keys fall back to
 * optString's empty string and optInt's 0. Missing arrays leave tags, phones or the image vector
 * null. Each image object becomes a LikeImage tagged with the outer object's postId.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 装修帖子详情(FitmentDetail)：标题、联系方式和效果图；type 1 的帖子还显示帖子名和标签
 */
public class AdDetail {
    public String puid;
    public int categoryId;
    public int cityId;
    public int type;
    public String name;
    public String title;
    public String[] tags;
    /** 1 显示电话栏 */
    public int contactType;
    public String contactName;
    public String[] phones;
    private Vector<LikeImage> images;

    public AdDetail(JSONObject json) {
        puid = json.optString("puid");
        categoryId = json.optInt("categoryId");
        cityId = json.optInt("cityId");
        type = json.optInt("type");
        name = json.optString("name");
        title = json.optString("title");
        tags = toStrings(json.optJSONArray("tags"));
        contactType = json.optInt("contactType");
        contactName = json.optString("contactName");
        phones = toStrings(json.optJSONArray("phones"));
        JSONArray array = json.optJSONArray("images");
        if (array != null) {
            images = new Vector<LikeImage>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    // postId is read from the outer json rather than the image object, so every
                    // image shares one id.
                    images.add(new LikeImage(obj, json.optString("postId")));
                }
            }
        }
    }

    public Vector<LikeImage> getImages() {
        return images;
    }

    /**
     * Returns a string array of the same length as the JSON array, converting each entry with
     * optString; a null array gives null.
     */
    static String[] toStrings(JSONArray array) {
        if (array == null) {
            return null;
        }
        String[] strings = new String[array.length()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.optString(i);
        }
        return strings;
    }
}
