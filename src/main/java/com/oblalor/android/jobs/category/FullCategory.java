/*
 * Parses the all-categories reply into a flat list of CategoryItem and a list of sections for an
 * indexed list. Each run of consecutive items with the same upper-cased initial forms one section
 * holding its letter, the index of its first item in the flat list and its item count. Nothing is
 * sorted here, so items must arrive grouped by initial, or a letter seen again later starts a
 * second section.
 */
package com.oblalor.android.jobs.category;

import com.oblalor.android.pinned.SectionEntity;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed all-categories JSON: {"version":..., "data":[category...]}, categories in pinyin order.
 * Each run of categories with the same initial makes one section of the indexed list.
 */
public final class FullCategory {
    private String version;

    private Vector categories = new Vector();

    public Vector sections = new Vector();

    public FullCategory(JSONObject object) throws JSONException {
        // A null or missing version both give an empty string.
        version = object.isNull("version") ? "" : object.optString("version");
        JSONArray array = object.optJSONArray("data");
        SectionEntity section = null;
        for (int i = 0; array != null && i < array.length(); i++) {
            CategoryItem item = new CategoryItem(array.getJSONObject(i));
            String letter = item.initial.toUpperCase();
            // Initials a, a, b give section A at position 0 with count 2, then B at position 2
            // with count 1.
            if (section == null || !letter.equals(section.title)) {
                section = new SectionEntity();
                section.title = letter;
                section.position = categories.size();
                sections.add(section);
            }
            section.count++;
            categories.add(item);
        }
    }

    public String getVersion() {
        return version;
    }

    public Vector getCategories() {
        return categories;
    }
}
