/*
 * Redraws the list through the adapter when the broadcast arrives; the intent is not read, and
 * before the adapter exists nothing happens.
 */
package com.oblalor.android.webim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Online states changed: the rows are drawn again.
 */
final class UserStatusReceiver extends BroadcastReceiver {
    final IMUserListActivity activity;

    UserStatusReceiver(IMUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
