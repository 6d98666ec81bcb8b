/*
 * Parses one element of FilterConfig's "info" array: id, title, mode and the "itemList" array,
 * with each entry converted by ItemData.fromJson and null results dropped. items is created on the
 * first kept entry, so getItems returns null when nothing survives or json is null. A non-null
 * json must carry "itemList".
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InfoGroup {

    private Vector items;

    public final Vector getItems() {
        return this.items;
    }

    private String id;

    private String title;

    public final String getTitle() {
        return this.title;
    }

    private int mode;

    public final int getMode() {
        return this.mode;
    }

    public InfoGroup(final JSONObject json) {
        super();
        if (json != null) {
            this.id = json.optString("id");
            this.title = json.optString("title");
            this.mode = json.optInt("mode");

            final JSONArray itemList = json.optJSONArray("itemList");
            for (int i = 0; i < itemList.length(); ++i) {
                final JSONObject jsonItem = itemList.optJSONObject(i);
                final ItemData item = ItemData.fromJson(jsonItem);
                if (item != null) {
                    if (this.items == null) {
                        this.items = new Vector();
                    }
                    this.items.add(item);
                }
            }
        }
    }
}
