/*
 * Static helpers that read a reply stream into one string and parse it into an ImResult or a
 * single ImTalk.
 */
package com.oblalor.android.exwebim.model;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImResultParser {
    /**
     * @param jsonString json string
     * @return ImResult
     */
    public static ImResult parseResult(String jsonString) {
        ImResult imResult = null;

        // Empty or null text gives null; text that parses but lacks params still gives an
        // ImResult, whose response and talks are both null.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                ImResponse imResponse = ImResponse.fromJson(jsonObject);
                imResult = new ImResult(imResponse);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        return imResult;
    }

    /**
     * @param is InputStream
     * @return String
     */
    public static final String readStream(InputStream is) {
        String jsonString = "";
        if (is != null) {
            StringBuffer sBuffer = new StringBuffer();
            String line;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                // readLine strips line breaks, so the lines are joined with nothing between them.
                while ((line = reader.readLine()) != null) {
                    sBuffer.append(line);
                }
                reader.close();
            } catch (UnsupportedEncodingException exception) {
                exception.printStackTrace();
            } catch (IOException exception) {
                exception.printStackTrace();
                // A read failure clears what was read so far, so the caller gets an empty string
                // rather than partial JSON; an unsupported charset also leaves the buffer empty.
                sBuffer.setLength(0);
            }
            jsonString = sBuffer.toString();
        }
        return jsonString;
    }

    /**
     * @param dataJson json string
     * @return ImTalk
     */
    public static final ImTalk parseTalk(String dataJson) {
        ImTalk talk = null;
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                JSONObject jsonObject = new JSONObject(dataJson);
                // Only the object under data is parsed; a reply without it gives null.
                talk = ImTalk.fromJson(jsonObject.optJSONObject("data"));
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        return talk;
    }
}
