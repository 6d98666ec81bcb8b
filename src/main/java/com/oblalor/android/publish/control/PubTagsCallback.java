/*
 * Handles the response carrying the whole tag tree. A parsed tree is shared through a static field
 * of PubSencondHandAfterNextStepActivity and through CacheStore, and then recommended tags are
 * requested. On failure it shows a toast, empty spinners and the content view, and nothing at all
 * happens once the activity is finishing.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.CacheStore;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;
import com.oblalor.android.publish.a.PubCategoryTree;

/**
 * 整棵标签树取回后存入缓存，再按标题和描述取推荐标签；取不到时提示，只显示空的分类框。
 */
final class PubTagsCallback extends HttpResponseHandler {
	final PubSencondHandAfterNextStepActivity activity;

	PubTagsCallback(PubSencondHandAfterNextStepActivity activity, Class responseClass) {
		super(responseClass);
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResult response) {
		if (activity.isFinishing()) {
			return;
		}
		// An unsuccessful response and a parse that yields null both take the failure branch.
		PubCategoryTree tree = response.isSuccess() ? PubCategoryTree.parse(((JsonResponse) response).json) : null;
		if (tree != null) {
			PubSencondHandAfterNextStepActivity.categoryTree = tree;
			CacheStore.put("pub_category_tree", tree);
			activity.loadRecommendTags();
		} else {
			activity.toast("获取分类失败，请稍后重试");
			PubSencondHandAfterNextStepActivity.setupSpinners(activity, null);
			activity.showContentView();
		}
	}
}
