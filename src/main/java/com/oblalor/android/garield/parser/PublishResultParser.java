package com.oblalor.android.garield.parser;

import com.oblalor.android.lib.b.HttpResult;

import org.json.JSONObject;

/**
 * Reply to a published request: {"status":0,"requestId":"…"}; status 0 is success.
 */
public class PublishResultParser extends HttpResult {
    /**
     * Starts at -1, so a reply that never sets status is not success.
     */
    public int status = -1;
    public String requestId;

    @Override
    public void parseResponse() {
        if (hasResponse()) {
            try {
                JSONObject json = new JSONObject(getResponseBody());
                // A missing status falls back to -1. A missing requestId becomes an empty string.
                status = json.optInt("status", -1);
                requestId = json.optString("requestId");
            } catch (Exception e) {
                status = -1;
            }
        }
    }

    @Override
    public boolean isSuccess() {
        return hasResponse() && status == 0;
    }
}
