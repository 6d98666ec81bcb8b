/*
 * Handles the matched-houses reply in the chat room: a successful reply with at least one match,
 * arriving while the activity is open, stores the houses and their count on the activity, then
 * shows the quick-send popup.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpResult;
import com.oblalor.android.model.PostInfoResult;

/**
 * 匹配房源的回复：有匹配时记下并弹出“快捷发送房源”。
 */
final class PostInfoCallback extends HttpResponseHandler {
	final BrokerIMChatRoomActivity activity;

	PostInfoCallback(BrokerIMChatRoomActivity activity, Class clazz) {
		super(clazz);
		this.activity = activity;
	}

	@Override
	public final void onResult(HttpResult res) {
		PostInfoResult result = (PostInfoResult) res;
		// A failed reply, a count of zero or a finishing activity leaves the stored houses as they
		// were and shows no popup.
		if (result.isSuccess() && result.count > 0 && !activity.isFinishing()) {
			activity.houseInfo = result.houses;
			activity.matchedHouseCount = result.count;
			BrokerIMChatRoomActivity.showQuickSendPopup(activity);
		}
	}
}
