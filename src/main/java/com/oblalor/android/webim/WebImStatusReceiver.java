/*
 * Forwards two broadcasts to IMChatRoomActivity's handler. A user status change becomes an empty
 * message 4099. A received-message broadcast becomes message 4096, carrying the recv_webim_result
 * string that dispatchMessage put in the intent. Other actions, missing actions and empty payloads
 * are ignored.
 */
package com.oblalor.android.webim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblalor.android.data.config.BroadcastActions;

final class WebImStatusReceiver extends BroadcastReceiver {

    
    final IMChatRoomActivity activity;

    WebImStatusReceiver(IMChatRoomActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || action.length() == 0) {
            return;
        }
        if (action.equals("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE")) {
            activity.handler.sendEmptyMessage(4099);
            return;
        }
        if (action.equals(BroadcastActions.webImRecvMsgAction)) {
            String rawJson = intent.getStringExtra("recv_webim_result");
            if (!TextUtils.isEmpty(rawJson)) {
                activity.handler.obtainMessage(4096, rawJson).sendToTarget();
            }
        }
    }
}
