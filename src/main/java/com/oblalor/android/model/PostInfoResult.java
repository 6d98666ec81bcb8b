/*
 * Parses a house-search reply into a success flag, the reported count and a list of PostData2
 * posts; isSuccess needs both a response and success.
 */
package com.oblalor.android.model;

import com.oblalor.android.data.post.HouseDataResult;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply to PostInfoRequest: {"success":1,"data":{"SearchHousingRequest":{"getMatchedHouses":
 * {"count":n,"posts":[post...]}}}}. count may exceed the posts sent.
 */
public class PostInfoResult extends HttpResult {

	public boolean success;
	public int count;
	public HouseDataResult houses;

	@Override
	public final void parseResponse() {
		if (hasResponse()) {
			try {
				JSONObject json = new JSONObject(getResponseBody());
				// success is set only when the field equals 1; a missing field counts as 0.
				success = (json.optInt("success", 0) == 1);
				if (success) {
					// A missing level in this chain makes optJSONObject return null, so the next
					// call throws, and the catch below marks the result as failed.
					JSONObject data = json.optJSONObject("data").optJSONObject("SearchHousingRequest")
							.optJSONObject("getMatchedHouses");
					count = data.optInt("count");
					houses = new HouseDataResult();
					houses.items = new ArrayList<PostData2>();
					JSONArray posts = data.optJSONArray("posts");
					// A missing posts array gives an empty items list while count is still read
					// from the reply.
					for (int i = 0; posts != null && i < posts.length(); i++) {
						houses.items.add(new PostData2(posts.optJSONObject(i)));
					}
				}
			} catch (Exception e) {
				success = false;
			}
		}
	}

	@Override
	public final boolean isSuccess() {
		return hasResponse() && success;
	}
}
