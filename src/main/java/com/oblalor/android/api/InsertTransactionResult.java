/*
 * Parses the reply to inserting a transaction, reading insertAgentUserTransaction as text when the
 * success field equals 1.
 */
package com.oblalor.android.api;

import com.oblalor.android.lib.b.HttpResult;

import org.json.JSONObject;

public class InsertTransactionResult extends HttpResult {

	public boolean success;
	public String transactionResult;

	@Override
	public final void parseResponse() {
		if (hasResponse()) {
			String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				success = (json.optInt("success", 0) == 1);
				if (success) {
					// A missing data or SearchHousingRequest object throws and is swallowed,
					// leaving success true and transactionResult null.
					transactionResult = json.optJSONObject("data").optJSONObject(
							"SearchHousingRequest").optString("insertAgentUserTransaction");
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
