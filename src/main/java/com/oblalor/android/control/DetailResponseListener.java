/*
 * Reads FitmentDetail's "data" object into an AdDetail and binds it to a fresh DecorateDetailView
 * placed in the scroll area, then shows the contact bar and the content. A failed reply, or one
 * without "data", goes to openCalledComment instead.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.datamodel.AdDetail;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.lib.b.JsonResponse;
import com.oblalor.android.ui.DecorateDetailView;

import org.json.JSONObject;

/**
 * Reply to FitmentDetail: builds the picture detail view and the contact bar, or switches to the
 * retry state.
 */
final class DetailResponseListener extends HttpResponseHandler {
	final DecorateToHelpDetailActivity activity;

	DetailResponseListener(DecorateToHelpDetailActivity activity, Class responseClass) {
		super(responseClass);
		this.activity = activity;
	}

	@Override
	public void onResult(HttpResult result) {
		if (activity.isFinishing()) {
			return;
		}
		JsonResponse response = (JsonResponse) result;
		// A failed response is treated the same as one that lacks "data".
		JSONObject data = response.isSuccess() ? response.json.optJSONObject("data") : null;
		if (data == null) {
			activity.openCalledComment();
			return;
		}
		activity.detailData = new AdDetail(data);
		activity.detailView = new DecorateDetailView(activity);
		activity.detailView.bindAd(activity.detailData);
		// Old children are removed first, so a repeated load leaves exactly one detail view in the
		// scroll area.
		activity.contentScroll.removeAllViews();
		activity.contentScroll.addView(activity.detailView);
		DecorateToHelpDetailActivity.showContactBar(activity);
		DecorateToHelpDetailActivity.showDetailContent(activity);
	}
}
