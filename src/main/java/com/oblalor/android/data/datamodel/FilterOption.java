/*
 * A node of a filter option tree: name is shown, value is what gets matched, and key is the owning
 * group's key, copied to every descendant. parse recurses through "c" arrays and links each child
 * to its parent. Every node that has children also gets a synthetic first child named "全部" plus
 * the node's name, carrying the node's own value.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import com.oblalor.android.lib.ui.FilterItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterOption implements FilterItem, Serializable {

    public FilterItem parent;
    public ArrayList children;

    public String key;
    public String name;
    public String value;
    /** 自定义范围的上下限，value为空时使用 */
    public String minValue;
    public String maxValue;

    private static final long serialVersionUID = -7295264112640114873L;

    public FilterOption(String name, String value, String key) {
        super();
        this.name = name;
        this.value = value;
        this.key = key;
    }

    public final FilterOption findByValue(final String value) {
        // Pre-order search, so this node is tested before its children, and value must be
        // non-null. Because the synthetic first child shares its parent's value, a match on that
        // value returns the parent, never the synthetic child.
        if (value.equals(this.value)) {
            return this;
        } else if (this.children != null) {
            final Iterator iterator = this.children.iterator();
            FilterOption option = null;
            do {
                if (iterator.hasNext()) {
                    final FilterOption child = (FilterOption) iterator.next();
                    option = child.findByValue(value);
                } else {
                    return null;
                }
            } while (option == null);
            return option;
        }
        return null;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public final String getText() {
        return this.name;
    }

    @Override
    public final FilterItem getParent() {
        return this.parent;
    }

    @Override
    public final ArrayList getChildren() {
        return this.children;
    }

    @Override
    public final Object getData() {
        return this;
    }

    public static FilterOption parse(final JSONObject json, final FilterGroup group, final VersionedFilter root) throws JSONException {
        final String name = json.getString("n");
        final String value = json.getString("v");

        FilterOption option = null;
        // For categoryId 6, scriptIndex 1 and key minor_category, options at every depth become
        // ImageFilterOption carrying the "image" URL.
        if (root != null && root.categoryId == 6 && root.scriptIndex == 1 && group.key.equals("minor_category")) {
            final ImageFilterOption imageOption = new ImageFilterOption(name, value, group.key);
            imageOption.imageUrl = json.optString("image");
            option = imageOption;
        } else {
            option = new FilterOption(name, value, group.key);
        }

        final JSONArray childrenJson = json.optJSONArray("c");
        if (childrenJson != null) {
            option.children = new ArrayList();

            for (int k = 0; k < childrenJson.length(); k++) {
                final FilterOption child = parse(childrenJson.getJSONObject(k), group, root);
                child.parent = option;
                option.children.add(child);
            }
            // Inserted at index 0 after the real children are parsed, so it leads them.
            final FilterOption allOption = new FilterOption("全部" + option.name, option.value,
                    option.key);
            allOption.parent = option;
            option.children.add(0, allOption);
        }
        return option;
    }
}
