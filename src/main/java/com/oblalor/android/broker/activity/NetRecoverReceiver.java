/*
 * Asks TabMainActivity to recount unread messages on each broadcast it receives. The intent is not
 * examined, so this runs for any action it is registered for.
 */
package com.oblalor.android.broker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络恢复后重新统计未读消息
 */
final class NetRecoverReceiver extends BroadcastReceiver {
    final TabMainActivity activity;

    NetRecoverReceiver(TabMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateUnreadCount();
    }
}
