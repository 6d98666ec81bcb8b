/*
 * Reads the whole stream as text, takes its "params" object and turns each entry of "data" into a
 * Talk through Talk.fromJson. The talks go into a MessageList along with the error number and
 * error message.
 */
package com.oblalor.android.webim.model;

import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Vector;

/**
 * Parses {"params":{"data":[talk…],"errorno":0,"errormsg":""}}.
 */
public final class MessageParser {

    /**
     * Returns null when the stream is empty or not such JSON.
     */
    public static MessageList parseMessageList(InputStream stream) {
        try {
            String text = StreamUtils.readString(stream);
            JSONObject params = new JSONObject(text).optJSONObject("params");
            if (params == null) {
                return null;
            }
            MessageList list = new MessageList();
            list.errorNo = params.optInt("errorno");
            list.errorMessage = params.optString("errormsg");
            // A non-null result always has a Vector here, which is empty when "data" is missing.
            list.talks = new Vector();
            JSONArray data = params.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    Talk talk = Talk.fromJson(data.optJSONObject(i));
                    // Entries that are not objects, or that have no fromUser, come back null and
                    // are dropped.
                    if (talk != null) {
                        list.talks.add(talk);
                    }
                }
            }
            return list;
        } catch (Exception e) {
            // Any failure, whether in reading or in parsing, gives null rather than a partial
            // list.
            return null;
        }
    }
}
