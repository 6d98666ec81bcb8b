/*
 * Turns a category or status reply stream into an object or an int. Each method reads the whole
 * stream into a string with StreamUtils and returns its default (null or 0) when that string is
 * empty. Otherwise it parses the string as a JSON object, printing and swallowing any
 * JSONException so the caller still gets the default.
 */
package com.oblalor.android.jobs.category;

import android.text.TextUtils;

import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryParser {

    /**
     * Returns null for empty input or malformed JSON; otherwise returns a HotCategory, whose
     * fields may still be null when keys are missing.
     */
    public static HotCategory parseHotCategory(InputStream inputStream) {
        Object demain = null;
        String demainString = StreamUtils.readStream(inputStream);
        if (!TextUtils.isEmpty(demainString)) {
            try {
                final JSONObject jsonObject = new JSONObject(demainString);
                demain = new HotCategory(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return (HotCategory) demain;
    }

    public static FullCategory parseFullCategory(InputStream inputStream) {
        Object demain = null;
        String demainString = StreamUtils.readStream(inputStream);
        if (!TextUtils.isEmpty(demainString)) {
            try {
                final JSONObject jsonObject = new JSONObject(demainString);
                demain = new FullCategory(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return (FullCategory) demain;
    }

    /**
     * getInt throws when "issearch" is absent or not numeric, and the catch turns that into 0.
     * {"issearch":1} gives 1, {} gives 0, and a numeric string such as "1" is also accepted.
     */
    public static int parseIsSearch(InputStream inputStream) {
        int demain = 0;
        String demainString = StreamUtils.readStream(inputStream);
        if (!TextUtils.isEmpty(demainString)) {
            try {
                final JSONObject jsonObject = new JSONObject(demainString);
                demain = jsonObject.getInt("issearch");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return demain;
    }

    /**
     * Reads "status" from the reply, 0 on empty input, malformed JSON or a missing status.
     */
    public static int readStatusCode(InputStream inputStream) {
        int status = 0;
        String statusString = StreamUtils.readStream(inputStream);
        if (!TextUtils.isEmpty(statusString)) {
            try {
                status = new JSONObject(statusString).optInt("status", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return status;
    }
}
