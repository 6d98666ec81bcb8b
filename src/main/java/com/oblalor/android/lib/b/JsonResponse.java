/*
 * HttpResult whose parseResponse turns the body into a JSONObject; a body that does not parse
 * marks the result invalid.
 */
package com.oblalor.android.lib.b;

import org.json.JSONObject;

/**
 * A reply whose body is one JSON object.
 */
public class JsonResponse extends HttpResult {

    public JSONObject json;

    @Override
    public void parseResponse() {
        if (hasResponse()) {
            try {
                json = new JSONObject(getResponseBody());
            } catch (Exception e) {
                valid = false;
            }
        }
    }

    @Override
    public boolean isSuccess() {
        // json also stays null when there was no body, so such a reply never counts as a success.
        return super.isSuccess() && json != null;
    }
}
