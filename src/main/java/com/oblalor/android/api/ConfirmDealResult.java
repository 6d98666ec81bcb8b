/*
 * Parses the reply to a confirmed deal, reading success and, when it is set, the record URL from
 * the nested data object.
 */
package com.oblalor.android.api;

import com.oblalor.android.lib.b.HttpResult;

import org.json.JSONObject;

/**
 * Reply to a confirmed deal: {"success":1,"data":{"SearchHousingRequest":
 * {"confirmAgentUserTransaction":"<record url>"}}}.
 */
public class ConfirmDealResult extends HttpResult {

	public boolean success;
	public String recordUrl;

	@Override
	public final void parseResponse() {
		if (hasResponse()) {
			String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				// Any value other than 1, or a missing key, counts as failure.
				success = (json.optInt("success", 0) == 1);
				if (success) {
					// If success is 1 but data or SearchHousingRequest is missing, the exception
					// is swallowed, leaving success true and recordUrl null.
					recordUrl = json.optJSONObject("data").optJSONObject(
							"SearchHousingRequest").optString("confirmAgentUserTransaction");
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final boolean isSuccess() {
		return hasResponse() && success;
	}

}
