package com.oblalor.android.api;

import com.oblalor.android.lib.b.HttpResult;

import org.json.JSONObject;

public class UserAgentResult extends HttpResult {

	public boolean success;
	public int status;
	public String url;

	@Override
	public final void parseResponse() {
		if (hasResponse()) {
			String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				success = (json.optInt("success", 0) == 1);
				if (success) {
					// A missing nested object throws, and success is then reset to false
					// while status and url keep their defaults.
					JSONObject trans = json.optJSONObject("data").optJSONObject(
							"SearchHousingRequest").optJSONObject("getUserAgentTransaction");
					status = trans.optInt("status");
					url = trans.optString("url");
				}
			} catch (Exception e) {
				success = false;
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
