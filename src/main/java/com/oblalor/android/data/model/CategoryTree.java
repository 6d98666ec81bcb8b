/*
 * Parses a JSON document into a version string and a Vector of CategoryGroup objects: parseStream
 * reads the whole stream as text, and parseJson builds the tree, returning null for empty text or
 * invalid JSON.
 */
package com.oblalor.android.data.model;

import android.text.TextUtils;

import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 由JSON解析得到的版本号与分组列表
 */
public final class CategoryTree {
	
	public String version;

    private Vector groups;

    private CategoryTree(JSONObject json) {
        if (json != null) {
            String v = json.optString("v");
            // Without a non-empty "v", version and groups stay null and "g" is not read.
            if (!TextUtils.isEmpty(v)) {
                version = v;

                JSONArray jgroups = json.optJSONArray("g");
                if (jgroups != null && jgroups.length() > 0) {
                    int len = jgroups.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jgroup = jgroups.optJSONObject(i);
                        // Elements of "g" that are not objects are skipped, and groups is created
                        // only on the first valid group, so it stays null when there are none.
                        // Example: {"v":"3","g":[{...},5]} gives version "3" and one group.
                        if (jgroup != null) {
                            CategoryGroup group = new CategoryGroup(jgroup);
                            if (groups == null) {
                                groups = new Vector();
                            }
                            groups.addElement(group);
                        }
                    }
                }
            }
        }
    }
    
    public CategoryTree() {}

    public static CategoryTree parseStream(InputStream is) {
        String content = StreamUtils.readString(is);
        return parseJson(content);
    }

    private static CategoryTree parseJson(String content) {
        CategoryTree node = null;
        if (!TextUtils.isEmpty(content)) {
            JSONObject root;
            try {
                root = new JSONObject(content);
                node = new CategoryTree(root);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return node;
    }

    public final Vector getGroups()
    {
        return groups != null ? groups : null;
    }
}
