/*
 * Parses price groups from a reply whose Code is 0 or missing; each group has a title, remarks and
 * PriceItem entries.
 */
package com.oblalor.android.api;

import java.util.ArrayList;

import com.oblalor.android.lib.b.HttpResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriceGroupsResult extends HttpResult {

	private boolean success;

	public ArrayList groups;

	@Override
	public final void parseResponse() {
		if (hasResponse()) {
			String bodyStr = getResponseBody();
			try {
				JSONObject json = new JSONObject(bodyStr);
				success = (json.optInt("Code", 0) == 0);
				if (success) {
					groups = new ArrayList();
					// The groups array is looked up by dotted path through the inherited getValue;
					// when it is null, groups stays an empty list.
					JSONArray groupsArr = (JSONArray) getValue(json, "data.groups", null);
					if (groupsArr != null) {
						for (int i = 0; i < groupsArr.length(); i++) {
							JSONObject groupJson = groupsArr.getJSONObject(i);
							PriceGroup pg = new PriceGroup();
							pg.title = groupJson.optString("groupTitle");
							pg.remarks = groupJson.optString("remarks");
							JSONArray itemsArr = groupJson.optJSONArray("items");
							// A group without an items array keeps items null but is still added.
							if (itemsArr != null) {
								pg.items = new ArrayList();
								for (int j = 0; j < itemsArr.length(); j++) {
									JSONObject itemJson = itemsArr.getJSONObject(j);
									PriceItem pi = new PriceItem();
									pi.title = itemJson.getString("itemTitle");
									// Price and unit are joined with no separator, so price "30"
									// and itemUnit "/day" give "30/day"; a missing part
									// contributes an empty string.
									pi.price = itemJson.optString("price")
											+ itemJson.optString("itemUnit");
									pg.items.add(pi);
								}
							}
							groups.add(pg);
						}
					}
				}
			} catch (Exception e) {
				// Any failure, such as an item without itemTitle, drops every group parsed so far
				// and reports failure.
				groups = null;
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
