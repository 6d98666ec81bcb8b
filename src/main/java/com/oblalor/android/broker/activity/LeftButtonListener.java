/*
 * The title bar's back button goes through onBackPressed, so it behaves the same as the hardware
 * back key.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 标题左边的返回。
 */
final class LeftButtonListener implements View.OnClickListener {
	final BrokerIMChatRoomActivity activity;

	LeftButtonListener(BrokerIMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
