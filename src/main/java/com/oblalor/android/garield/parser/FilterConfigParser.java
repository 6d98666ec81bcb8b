/*
 * Fills filters from the response body, and isSuccess depends only on whether filters was built.
 */
package com.oblalor.android.garield.parser;

import com.oblalor.android.data.datamodel.FilterGroup;
import com.oblalor.android.lib.b.HttpResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The request form's filter groups: {"data":[group…]}, each group as FilterGroup reads it.
 */
public class FilterConfigParser extends HttpResult {
    public List filters;

    @Override
    public void parseResponse() {
        if (hasResponse()) {
            try {
                JSONArray data = new JSONObject(getResponseBody()).optJSONArray("data");
                // A body without a data array leaves filters null and counts as failure. An empty
                // array gives an empty list and counts as success.
                if (data != null) {
                    filters = new ArrayList();
                    for (int i = 0; i < data.length(); i++) {
                        // Groups for which FilterGroup.parse returns null are skipped, not added.
                        FilterGroup group = FilterGroup.parse(data.optJSONObject(i), null);
                        if (group != null) {
                            filters.add(group);
                        }
                    }
                }
            } catch (Exception e) {
                // A parse error anywhere drops the groups already collected, so the result is
                // failure.
                filters = null;
            }
        }
    }

    @Override
    public boolean isSuccess() {
        return filters != null;
    }
}
