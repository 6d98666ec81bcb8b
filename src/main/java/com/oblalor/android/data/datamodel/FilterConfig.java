/*
 * Parses a version string and the "info" array into InfoGroup objects, one per array element, each
 * built by the InfoGroup constructor. groups is created lazily, so getGroups returns null for a
 * null json or an empty array.
 */
package com.oblalor.android.data.datamodel;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FilterConfig {

    private String version;

    public final String getVersion() {
        return this.version;
    }

    private Vector groups;

    public final Vector getGroups() {
        return this.groups;
    }

    public FilterConfig(final JSONObject json) {
        super();
        if (json != null) {
            this.version = json.optString("version");
            final JSONArray jsonGroups = json.optJSONArray("info");
            // The array is read without a null check, so a non-null json is expected to carry
            // "info".
            for (int i = 0; i < jsonGroups.length(); ++i) {
                final JSONObject jsonGroup = jsonGroups.optJSONObject(i);
                final InfoGroup group = new InfoGroup(jsonGroup);
                if (this.groups == null) {
                    this.groups = new Vector();
                }
                this.groups.add(group);
            }
        }
    }
}
