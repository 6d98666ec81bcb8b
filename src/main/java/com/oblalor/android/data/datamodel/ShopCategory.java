/*
 * Reads type, name and count as strings: a numeric count 12 becomes "12", and missing keys give
 * "".
 */
package com.oblalor.android.data.datamodel;

import org.json.JSONObject;

/**
 * 店铺里的一类房源：类型（"5" 出售、"100" 出租等）、名称和套数
 */
public class ShopCategory {
    public String type;
    public String name;
    public String count;

    public ShopCategory(JSONObject json) {
        type = json.optString("type");
        name = json.optString("name");
        count = json.optString("count");
    }
}
