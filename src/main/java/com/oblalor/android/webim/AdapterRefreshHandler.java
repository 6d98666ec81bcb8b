package com.oblalor.android.webim;

import android.os.Handler;
import android.os.Message;

/**
 * 4100 (re)loads the stored talks into the list, first building the views once.
 */
final class AdapterRefreshHandler extends Handler {
    final IMUserListActivity activity;

    AdapterRefreshHandler(IMUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.destroyed || msg.what != 4100) {
            return;
        }
        if (activity.listView == null) {
            activity.initViews();
        }
        activity.loadTalkList();
    }
}
