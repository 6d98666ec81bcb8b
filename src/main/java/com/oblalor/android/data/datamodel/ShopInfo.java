/*
 * Copies every shop field from the JSON with optString, so each field is a string and never null.
 * Missing keys give "", and numbers arrive as text.
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONObject;

/**
 * 经纪人店铺：姓名、公司、头像、评分、认证、地址、电话、评价数和店铺介绍（GetBrokerShop 的 "shop"）
 */
public class ShopInfo {
    public String name;
    public String company;
    /** 头像，可以是不带域名的路径 */
    public String photo;
    public String rating;
    /** "1" 为已认证 */
    public String certified;
    public String district;
    public String street;
    public String phone;
    public String commentCount;
    /** 评价概要 */
    public String commentSummary;
    public String introduction;
    /** "1" 时显示等级 */
    public String showLevel;
    /** "1" 时显示荣誉 */
    public String showHonor;

    public ShopInfo(JSONObject json) {
        name = json.optString("name");
        company = json.optString("company");
        // The value may lack the host part, so it may need the host added before it is used as an
        // address.
        photo = json.optString("photo");
        rating = json.optString("rating");
        // Compared as text: a 1 in the JSON, whether number or string, reads as "1".
        certified = json.optString("certified");
        district = json.optString("district");
        street = json.optString("street");
        phone = json.optString("phone");
        commentCount = json.optString("commentCount");
        commentSummary = json.optString("commentSummary");
        introduction = json.optString("introduction");
        // showLevel and showHonor, like certified, are flags kept as strings and checked against
        // "1".
        showLevel = json.optString("showLevel");
        showHonor = json.optString("showHonor");
    }
}
