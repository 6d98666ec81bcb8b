/*
 * Builds one selectable category option from a JSON object. It splits the pinyin into an initial
 * letter and the rest, and nests any "data" array as a SubCategoryGroup of children.
 */
package com.oblalor.android.jobs.category;

import com.oblalor.android.data.datamodel.Option;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryItem extends Option {

    private static final long serialVersionUID = 5406336839222672426L;

    private boolean selected;

    private SubCategoryGroup children;

    // Marks the item as selected or not, as the argument says
    public void select(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    private String categoryId;

    public String scriptIndex;

    public String initial;

    private String pinyin;

    private String url2;

    private JSONArray childArray;

    public String getScriptIndex() {
        return this.scriptIndex;
    }

    public SubCategoryGroup getChildren() {
        return children;
    }

    /**
     * A null object leaves every field at its default. The trimmed pinyin must be non-empty,
     * because substring(0, 1) throws on an empty string; for pinyin " abc " the initial becomes
     * "a" and pinyin becomes "bc".
     */
    public CategoryItem(JSONObject object) throws JSONException {
        if (null != object) {
            this.name = readString(object, "name");
            this.categoryId = readString(object, "category_id");
            this.scriptIndex = readString(object, "script_index");
            this.url2 = readString(object, "url");
            this.pinyin = readString(object, "pinyin");
            pinyin = pinyin.trim();
            initial = pinyin.substring(0, 1);
            pinyin = pinyin.substring(1);
            this.childArray = object.optJSONArray("data");
            if (childArray != null) {
                children = new SubCategoryGroup(childArray);
            }
        }
    }

    /**
     * Missing keys and JSON null both give "", never null.
     */
    private static String readString(JSONObject object, String id) {
        return !object.isNull(id) ? object.optString(id) : "";
    }

}
