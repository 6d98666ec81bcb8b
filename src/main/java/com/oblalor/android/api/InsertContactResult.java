/*
 * Parses the reply to inserting a contact; success needs the success field to equal 1, and
 * insertAgentUserContact is then read from the nested data.
 */
package com.oblalor.android.api;

import com.oblalor.android.lib.b.HttpResult;

import org.json.JSONObject;

public class InsertContactResult extends HttpResult {

	public boolean success;
	public int contactResult = 0;

	@Override
	public final void parseResponse() {
		if (hasResponse()) {
			String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				success = (json.optInt("success", 0) == 1);
				if (success) {
					// If data or SearchHousingRequest is absent, this throws and the exception is
					// swallowed, so success stays true and contactResult stays 0.
					JSONObject result = json.optJSONObject("data").optJSONObject(
							"SearchHousingRequest");
					contactResult = result.optInt("insertAgentUserContact");
				}
			} catch (Exception e) {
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
