/*
 * Parses related house listings into PostData2 objects when the reply's success field equals 1.
 * getErrorMessage maps each outcome to text for the user.
 */
package com.oblalor.android.api;

import java.util.ArrayList;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpResult;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RelatedHousesResult extends HttpResult {

	private boolean success;
	public ArrayList relatedHouses;

	@Override
	public final void parseResponse() {
		if (hasResponse()) {
			String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				success = (json.optInt("success", 0) == 1);
				if (success) {
					relatedHouses = new ArrayList();
					JSONArray arr = (JSONArray) getValue(json,
							"data.HousingRecommendForMobile.getRelatedHouseList", null);
					// An absent or empty array leaves relatedHouses empty while success stays
					// true.
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							final JSONObject postJson = arr.getJSONObject(i);
							// Each listing's JSON is given CategoryId "7" before PostData2 reads
							// it.
							postJson.put("CategoryId", String.valueOf(7));
							relatedHouses.add(new PostData2(postJson));
						}
					}
				}
			} catch (Exception e) {
				// relatedHouses is not cleared, so it keeps any entries added before the failure.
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

	/**
	 * Returns empty text on success, the request's own error when there is no response, and
	 * otherwise the fixed server-unavailable text.
	 */
	@Override
	public final String getErrorMessage() {
		if (isSuccess()) {
			return "";
		} else if (!hasResponse()) {
			// No response, return the request's own error
			return getRequestError();
		} else {
			return "服务器暂时不可用，请稍后重试";
		}
	}
}
