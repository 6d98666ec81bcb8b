/*
 * Cancel in the quick-send popup only dismisses it; the matched houses stored on the activity stay
 * as they were.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 快捷发送弹窗的“取消”。
 */
final class QuickSendCancelListener implements View.OnClickListener {
	final BrokerIMChatRoomActivity activity;

	QuickSendCancelListener(BrokerIMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.quickSendPopup.dismiss();
	}
}
