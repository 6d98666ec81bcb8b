/*
 * Sets the activity's static brand and type data from the reply and then always calls loadTags,
 * unless the activity is finishing.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.CacheStore;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;
import com.oblalor.android.publish.model.BrandTypeData;

/**
 * 品牌与型号取回后存入缓存，再载入标签；取不到时本次按没有品牌数据继续（下次再取）。
 */
final class BrandTypeCallback extends HttpResponseHandler {
	final PubSencondHandAfterNextStepActivity activity;

	BrandTypeCallback(PubSencondHandAfterNextStepActivity activity, Class responseClass) {
		super(responseClass);
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResult response) {
		if (activity.isFinishing()) {
			return;
		}
		if (response.isSuccess()) {
			// Only a successful parse is written to CacheStore under pub_brand_type_data.
			PubSencondHandAfterNextStepActivity.brandTypeData = BrandTypeData.parse(((JsonResponse) response).json);
			CacheStore.put("pub_brand_type_data", PubSencondHandAfterNextStepActivity.brandTypeData);
		} else {
			// An empty BrandTypeData rather than null, and nothing is cached.
			PubSencondHandAfterNextStepActivity.brandTypeData = new BrandTypeData();
		}
		activity.loadTags();
	}
}
