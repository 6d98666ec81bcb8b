/*
 * Sends the matched houses through sendMatchedHouses before dismissing the quick-send popup, so
 * the popup stays open until that call returns.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 快捷发送弹窗的“发送”：发出匹配的前两套房源并关闭弹窗。
 */
final class QuickSendConfirmListener implements View.OnClickListener {
	final BrokerIMChatRoomActivity activity;

	QuickSendConfirmListener(BrokerIMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BrokerIMChatRoomActivity.sendMatchedHouses(activity);
		activity.quickSendPopup.dismiss();
	}
}
