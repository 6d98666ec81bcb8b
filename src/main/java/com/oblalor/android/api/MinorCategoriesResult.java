/*
 * Parses a list of minor categories into MinorCategory objects holding id and name, treating a
 * Code of 0 as success.
 */
package com.oblalor.android.api;

import java.util.ArrayList;

import com.oblalor.android.lib.b.HttpResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class MinorCategoriesResult extends HttpResult {

	private boolean success;

	public ArrayList categories;

	@Override
	public final void parseResponse() {
		if (hasResponse()) {
			String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				// A missing Code defaults to 0 here, so it also counts as success.
				success = (json.optInt("Code", 0) == 0);
				if (success) {
					categories = new ArrayList();
					JSONArray categoriesArr = json.optJSONArray("data");
					// Without a data array, the list stays empty but non-null.
					if (categoriesArr != null) {
						for (int i = 0; i < categoriesArr.length(); i++) {
							JSONObject minorCategoryJson = categoriesArr.getJSONObject(i);
							MinorCategory m = new MinorCategory();
							m.id = minorCategoryJson.getString("minorCategoryId");
							m.name = minorCategoryJson.getString("minorCategoryName");
							categories.add(m);
						}
					}
				}
			} catch (Exception e) {
				// A single entry lacking minorCategoryId or minorCategoryName discards the whole
				// list and reports failure.
				categories = null;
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
