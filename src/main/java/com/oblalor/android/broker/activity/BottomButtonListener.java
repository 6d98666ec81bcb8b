/*
 * Forwards the tap to BrokerIMChatRoomActivity.openHouseList and keeps no state apart from the
 * activity reference.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 输入栏上的“发房源”：打开房源列表选要发的房源。
 */
final class BottomButtonListener implements View.OnClickListener {
	final BrokerIMChatRoomActivity activity;

	BottomButtonListener(BrokerIMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BrokerIMChatRoomActivity.openHouseList(activity);
	}
}
