/*
 * Turns the recommended-tags reply into up to three tag ids, preselects the spinners with them
 * through setupSpinners, and then shows the page content.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 推荐标签：{"tags":["分类id","类别id","物品id"]}（最多三层，可为空）。按推荐预选各下拉框后显示页面；
 * 没有推荐时只填分类框。
 */
final class RecommendTagsCallback extends HttpResponseHandler {
	final PubSencondHandAfterNextStepActivity activity;

	RecommendTagsCallback(PubSencondHandAfterNextStepActivity activity, Class responseClass) {
		super(responseClass);
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResult response) {
		if (activity.isFinishing()) {
			return;
		}
		// setupSpinners gets an empty list when the request failed or the reply had no "tags"
		// array. Per the class note, that only fills the category box.
		ArrayList list = new ArrayList();
		JSONArray tags = response.isSuccess() ? ((JsonResponse) response).json.optJSONArray("tags") : null;
		// Only the first three entries are kept; a reply with four ids yields the first three. A
		// null or missing element becomes optString's empty string.
		for (int i = 0; tags != null && i < tags.length() && i < 3; i++) {
			list.add(tags.optString(i));
		}
		PubSencondHandAfterNextStepActivity.setupSpinners(activity, list);
		activity.showContentView();
	}
}
