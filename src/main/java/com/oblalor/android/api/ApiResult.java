package com.oblalor.android.api;

import com.oblalor.android.lib.b.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult extends HttpResult {

	public boolean success;
	public int code = -1;
	public String message;
	public String detail;

    /**
     * success is only set to true for Code 0. On a JSON error it stays false.
     */
    @Override
    public final void parseResponse() {
    	if (hasResponse()) {
            String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				// optInt yields 0 when "Code" is absent, so a body without Code counts as success.
				code = json.optInt("Code");
				if (code == 0) {
					success = true;
				}
				message = json.optString("Message");
				detail = json.optString("Detail");
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    }

    @Override
	public final boolean isSuccess() {
		if (hasResponse() && success) {
			return true;
		} else {
			return false;
		}
	}
	
}
