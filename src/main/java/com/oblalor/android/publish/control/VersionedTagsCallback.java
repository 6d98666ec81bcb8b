/*
 * Replaces the shared static categoryTree and the "pub_category_tree" cache entry only when the
 * reply succeeded and PubCategoryTree.parse returned a tree; otherwise the existing tree stays. It
 * does not check isFinishing, and it touches no views.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.CacheStore;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;
import com.oblalor.android.publish.a.PubCategoryTree;

/**
 * 按缓存的版本检查标签树：有新的树时替换缓存，没有更新时不变。
 */
final class VersionedTagsCallback extends HttpResponseHandler {
	final PubSencondHandAfterNextStepActivity activity;

	VersionedTagsCallback(PubSencondHandAfterNextStepActivity activity, Class responseClass) {
		super(responseClass);
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResult response) {
		PubCategoryTree tree = response.isSuccess() ? PubCategoryTree.parse(((JsonResponse) response).json) : null;
		if (tree != null) {
			PubSencondHandAfterNextStepActivity.categoryTree = tree;
			CacheStore.put("pub_category_tree", tree);
		}
	}
}
