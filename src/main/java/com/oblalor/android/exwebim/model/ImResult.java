/*
 * Turns a parsed response into a list of talks when the response's data is a JSON array.
 */
package com.oblalor.android.exwebim.model;

import java.util.Vector;

import org.json.JSONArray;

public final class ImResult {
    /**
     * @param imResponse ImResponse
     */
    public ImResult(ImResponse imResponse) {
        if (imResponse != null) {
            if (imResponse.dataType == ResultType.JSON_ARRAY) {
                JSONArray array = (JSONArray) imResponse.data;
                // talks stays null for a null response, for non-array data or for an empty array;
                // entries that are not objects are skipped, so it can still end up empty.
                if (array != null && array.length() > 0) {
                    this.talks = new Vector();
                    int length = array.length();
                    for (int index = 0; index < length; ++index) {
                        ImTalk talk = ImTalk.fromJson(array.optJSONObject(index));
                        if (talk != null) {
                            this.talks.add(talk);
                        }
                    }
                }
            }
            // The raw data is dropped once the talks are built, so response keeps only its type
            // and error fields.
            imResponse.data = null;
            this.response = imResponse;
        }
    }

    public ImResponse response;
    public Vector talks;

    /**
     * @return String description of Result
     */
    @Override
    public final String toString() {
        return "imResult = " + response + (talks != null ? "size = " + talks.size() : "talkdetails == null");
    }
}
