/*
 * Parses a filter-configuration reply. Status 0 builds a FilterConfig from the data object, a
 * negative status keeps the error text, and isSuccess needs a response, a parse without exceptions
 * and status 0.
 */
package com.oblalor.android.api;

import com.oblalor.android.data.datamodel.FilterConfig;
import com.oblalor.android.lib.b.HttpResult;

import org.json.JSONObject;

public class DataResult extends HttpResult {

	private boolean valid = true;
	
	public FilterConfig data = null;
	public String errMessage = null;
	public String errDetail = null;
	public int status = -1;
	
	@Override
	public final void parseResponse() {
        if (hasResponse()) {
            String bodyStr = getResponseBody();
            try {
				JSONObject json = new JSONObject(bodyStr);
				// Without a status field, status stays -1, so isSuccess is false and no error text
				// is kept.
				if (!json.isNull("status")) {
					status = json.getInt("status");
					if (status == 0) {
						JSONObject dataJson = json.optJSONObject("data");
						data = new FilterConfig(dataJson);
					} else if (status < 0) {
						errMessage = json.optString("errMessage");
						errDetail = json.optString("errDetail");
					}
				}
			} catch (Exception e) {
				// Any failure, including one thrown inside the FilterConfig constructor, marks the
				// reply invalid.
				valid = false;
			}
        }
    }

	@Override
	public final boolean isSuccess() {
		if (hasResponse() && valid && status == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
    public final String getErrorMessage() {
		if (!hasResponse()) {
			// No response, return the request's own error
			return getRequestError();
		} else {
			// With a response, this fixed text (server temporarily unavailable, retry later) is
			// returned even when isSuccess is true.
			return "服务器暂时不可用，请稍后重试";
		}
    }	
}
