/*
 * Parses the house listings of a xiaoqu for sale, rent or share, choosing the JSON keys from the
 * request's subcategoryId. parseResponse reads the count and then the listing array, turning each
 * entry into a PostData2 tagged with CategoryId 7. isSuccess needs the houses list to exist, so a
 * zero count or an empty array is reported as failure. getErrorMessage then returns the fixed
 * server text.
 */
package com.oblalor.android.api;

import java.util.ArrayList;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.request.XiaoquParams;

import org.json.JSONArray;
import org.json.JSONObject;

public final class XiaoquHousesResult extends HttpResult {

	private boolean success;
	public int total;
	public ArrayList houses;

	@Override
	public final void parseResponse() {
		if (hasResponse()) {
			// requestEntry must be an XiaoquParams. The cast sits outside the try, so a mismatch
			// propagates to the caller.
			XiaoquParams params = (XiaoquParams) this.requestEntry;
			String housesKey;
			// subcategoryId 5 selects the sell keys, 1 selects rent, and anything else selects share.
			// For example, subcategoryId 1 reads
			// "data.XiaoquDetailPageModelForMobile.getXiaoquRentHouse.rent".
			if (params.subcategoryId == 5) {
				housesKey = "getXiaoquSellHouse";
			} else if (params.subcategoryId == 1) {
				housesKey = "getXiaoquRentHouse";
			} else {
				housesKey = "getXiaoquShareHouse";
			}
			String responseKey;
			if (params.subcategoryId == 5) {
				responseKey = "sell";
			} else if (params.subcategoryId == 1) {
				responseKey = "rent";
			} else {
				responseKey = "share";
			}
			String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				success = (json.optInt("success", 0) == 1);
				if (success) {
					// The count comes through getValue with Integer 0 as the default; a value of
					// another type fails the cast, and the catch marks the reply unsuccessful.
					total = (Integer) getValue(json, "data.XiaoquDetailPageModelForMobile."
							+ housesKey + ".count", Integer.valueOf(0));
					// A zero or negative count skips the array entirely, leaving houses null.
					if (total > 0) {
						JSONArray arr = (JSONArray) getValue(json,
								"data.XiaoquDetailPageModelForMobile." + housesKey + "."
										+ responseKey, null);

						if (arr != null && arr.length() > 0) {
							houses = new ArrayList();
							for (int i = 0; i < arr.length(); i++) {
								final JSONObject postJson = arr.getJSONObject(i);
								// Each listing's JSON gets CategoryId "7" before PostData2 reads
								// it, matching RelatedHousesResult.
								postJson.put("CategoryId", String.valueOf(7));
								houses.add(new PostData2(postJson));
							}
						}
					}
				}
			} catch (Exception e) {
				success = false;
			}
		}

	}

	@Override
	public final boolean isSuccess() {
		if (hasResponse() && success && houses != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns empty text on success and the request's error when there is no response. Otherwise
	 * it returns the fixed text, which also covers a reply that simply has no houses.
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
