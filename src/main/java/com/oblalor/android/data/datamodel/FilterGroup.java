/*
 * One filter dimension, identified by key and shown by title, whose options form a tree of
 * FilterOption nodes. parse builds it from the compact keys "n", "f" and "vs" and passes the
 * owning VersionedFilter down, so that option parsing and the edits after it can branch on
 * categoryId and scriptIndex. As a FilterItem it is the root of that tree: getParent is null and
 * getChildren lists the options.
 */
package com.oblalor.android.data.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.ui.FilterItem;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FilterGroup implements FilterItem, Serializable {

    public ArrayList options;

    public String key;
    public String title;
    /** 数值筛选（如价格）的单位 */
    public String unit;
    /** 数值筛选可以自填范围（如价格） */
    public boolean customRange;

    private static final long serialVersionUID = 4542784742710388378L;

    /**
     * Depth-first search over each option's subtree; returns the first node whose value equals
     * value, or null when none matches or options is null.
     */
    public FilterOption findOption(final String value) {
        FilterOption option = null;
        if (this.options != null) {
            final Iterator iterator = this.options.iterator();
            do {
                final FilterOption currentOption;
                if (iterator.hasNext()) {
                    currentOption = (FilterOption) iterator.next();
                } else {
                    return null;
                }
                option = currentOption.findByValue(value);
            } while (option == null);
            return option;
        }
        return null;
    }

    /** 去掉显示为name的选项 */
    public void removeOption(final String name) {
        // Removes every option with this name; the post-decrement keeps i on the element that
        // shifted into the removed slot.
        for (int i = 0; this.options != null && i < this.options.size(); i++) {
            if (name.equals(((FilterOption) this.options.get(i)).name)) {
                this.options.remove(i--);
            }
        }
    }

    /** 加上显示为name的选项（已有时不重复加） */
    public void addOption(final String name) {
        if (this.options == null) {
            this.options = new ArrayList();
        }
        // Removing first keeps at most one option with this name. The new option is appended last
        // and uses the name as its value and the group's key as its key.
        removeOption(name);
        this.options.add(new FilterOption(name, name, this.key));
    }

    @Override
    public boolean equals(final Object other) {
        if (other instanceof FilterGroup) {
            return ((FilterGroup) other).key.equals(this.key);
        }
        return false;
    }

    @Override
    public String getText() {
        return this.title;
    }

    @Override
    public FilterItem getParent() {
        return null;
    }

    @Override
    public ArrayList getChildren() {
        // Returns a shallow copy, so callers can change the list without touching options; returns
        // null when options is null.
        if (this.options != null) {
            final ArrayList result = new ArrayList();
            for (int i = 0; i < this.options.size(); i++) {
                result.add(this.options.get(i));
            }
            return result;
        }
        return null;
    }

    @Override
    public Object getData() {
        return this;
    }

    public static FilterGroup parse(final JSONObject json, final VersionedFilter root) {
        FilterGroup group = null;
        try {
            group = new FilterGroup();
            // getString throws when "n" or "f" is absent, and any failure while parsing an option
            // also lands in the catch, so the whole group becomes null rather than partial.
            group.title = json.getString("n");
            group.key = json.getString("f");
            final JSONArray optionsJson = json.optJSONArray("vs");
            if (optionsJson != null) {
                group.options = new ArrayList();
                for (int i = 0; i < optionsJson.length(); i++) {
                    final FilterOption option = FilterOption.parse(optionsJson.getJSONObject(i), group, root);
                    // FilterOption.parse links nested children to their parents but not top-level
                    // options, so the group sets that link here.
                    option.parent = group;
                    group.options.add(option);
                }
            }

            // For category 14 base_tag groups, a synthetic option named "全部" plus the title, with
            // value "-1", goes first; options is created if the JSON had none.
            if (root != null && root.categoryId == 14 && group.key.equals("base_tag")) {
                final FilterOption option = new FilterOption("全部" + group.title, "-1", group.key);
                option.parent = group;
                if (group.options == null) {
                    group.options = new ArrayList();
                }
                group.options.add(0, option);
            }

            if (root != null && root.categoryId == 6 && root.scriptIndex == 1 && group.key.equals("minor_category") && group.options != null) {
                // 去掉值为-1的选项
                final int len = group.options.size();
                // Only the first option valued "-1" is removed; breaking right after the removal
                // stops the loop from indexing past the shrunk list.
                for (int i = 0; i < len; i++) {
                    if (((FilterOption) group.options.get(i)).value.equals("-1")) {
                        group.options.remove(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("Filter", e);
            group = null;
        }
        return group;
    }

}
