package com.oblalor.android.control;

import com.oblalor.android.api.XiaoquDetailResult;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;

/**
 * Hands the parsed xiaoqu detail to the activity. A successful result makes its base info the
 * activity's post; a failed one leaves post as it was, and the activity shows the error view.
 */
final class XiaoquDetailCallback extends HttpResponseHandler {
	final XiaoquDetailActivity activity;

	XiaoquDetailCallback(XiaoquDetailActivity activity, Class resultClass) {
		super(resultClass);
		this.activity = activity;
	}

	@Override
	public final void onResult(HttpResult result) {
		XiaoquDetailResult detail = (XiaoquDetailResult) result;
		if (detail.isSuccess()) {
			activity.post = detail.baseInfo;
		}
		activity.onXiaoquDetailLoaded(detail);
	}
}
