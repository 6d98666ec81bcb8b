package com.oblalor.android.ui;

import com.oblalor.android.control.DecorateToHelpDetailActivity;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

/**
 * Reply to a like (FitmentLike). The screen and the local tables already show the like, so only a
 * failure is told.
 */
final class LikeResponseListener extends HttpResponseHandler {
	final DecorateDetailView view;

	LikeResponseListener(DecorateDetailView view, Class responseClass) {
		super(responseClass);
		this.view = view;
	}

	@Override
	public void onResult(HttpResult response) {
		if (!response.isSuccess()) {
			((DecorateToHelpDetailActivity) view.context).toast("喜欢失败，请稍后重试");
		}
	}
}
