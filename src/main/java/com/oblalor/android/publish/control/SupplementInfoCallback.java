/*
 * Shows supplementary fields for the tag they were requested for. Success makes newFieldLayout
 * visible and fills it from FieldData.parseList; failure toasts the server message or a default.
 */
package com.oblalor.android.publish.control;

import android.view.View;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;
import com.oblalor.android.publish.model.FieldData;

/**
 * 标签的补充信息字段取回后显示在补充信息区；期间又选了别的标签时丢弃。
 */
final class SupplementInfoCallback extends HttpResponseHandler {
	final PubSencondHandAfterNextStepActivity activity;
	final String tagId;

	SupplementInfoCallback(PubSencondHandAfterNextStepActivity activity, Class responseClass, String tagId) {
		super(responseClass);
		this.activity = activity;
		this.tagId = tagId;
	}

	@Override
	public void onResult(HttpResult response) {
		// tagId must be non-null. A reply is dropped when the activity is finishing or baseTagId
		// has moved on, so a slow reply for an earlier tag cannot overwrite the current fields.
		if (activity.isFinishing() || !tagId.equals(activity.baseTagId)) {
			return;
		}
		if (response.isSuccess()) {
			activity.newFieldLayout.setVisibility(View.VISIBLE);
			activity.newFieldLayout.initNewField(tagId, FieldData.parseList(((JsonResponse) response).json));
		} else {
			activity.toast(response.getErrorMessage() != null ? response.getErrorMessage() : "获取补充信息失败");
		}
	}
}
