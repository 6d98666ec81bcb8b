/*
 * Handles the peer-status HTTP reply for the chat room. On state 0 with a stream body, it reads
 * the text, parses it through readUserStatus and shows the result.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.broker.model.UserStatusInfo;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

/**
 * 对方在线状态的回复：读出第一项，显示在标题下。
 */
final class UserStatusCallback implements HttpCompleteListener {
	final BrokerIMChatRoomActivity activity;

	UserStatusCallback(BrokerIMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHttpComplete(HttpRequestEntry req) {
		if (req.state == 0 && req.extra instanceof InputStream) {
			UserStatusInfo info = BrokerIMChatRoomActivity.readUserStatus(activity,
					StreamUtils.readString((InputStream) req.extra));
			// A null parse result leaves the title untouched, and other states or bodies are
			// ignored silently.
			if (info != null) {
				BrokerIMChatRoomActivity.showUserStatus(activity, info);
			}
		}
	}
}
