/*
 * The title bar's right button hands off to BrokerIMChatRoomActivity.onManageClick for editing the
 * contact.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 标题右边的“管理”：改备注名与联系人类型。
 */
final class RightButtonListener implements View.OnClickListener {
	final BrokerIMChatRoomActivity activity;

	RightButtonListener(BrokerIMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onManageClick();
	}
}
