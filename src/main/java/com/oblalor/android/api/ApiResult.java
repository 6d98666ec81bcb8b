/*
 * Parses a JSON reply whose Code field decides success, keeping Message, Detail and the raw Data
 * text for callers. parse(InputStream) wraps a stream in a request entry and runs the inherited
 * parse, which leads to parseResponse; isSuccess then reads the flag that parseResponse set.
 */
package com.oblalor.android.api;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResult;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult extends HttpResult {

	public boolean success;
	public int code = -1;
	public String message;
	public String detail;
	public String data;

    /** Reads a finished reply body; null when there is none. */
    public static ApiResult parse(InputStream is) {
        HttpRequestEntry entry = new HttpRequestEntry();
        entry.extra = is;
        ApiResult result = new ApiResult();
        result.setRequestEntry(entry);
        result.parse();
        // A result without a response is returned as null, so callers never receive an empty
        // ApiResult from this method.
        return result.hasResponse() ? result : null;
    }

    @Override
    public final void parseResponse() {
    	if (hasResponse()) {
            String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				// optInt yields 0 when Code is absent or not numeric, so a body without Code
				// counts as success.
				code = json.optInt("Code");
				if (code == 0) {
					success = true;
				}
				message = json.optString("Message");
				detail = json.optString("Detail");
				// Unlike Message and Detail, which become empty strings when missing, a missing
				// Data stays null.
				data = json.optString("Data", null);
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
