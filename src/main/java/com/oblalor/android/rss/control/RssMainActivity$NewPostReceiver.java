package com.oblalor.android.rss.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.rss.store.RssUnreadCounter;
import com.oblalor.android.rss.store.SubscribeRecord;

/**
 * 接收器，接收消息后更新对应订阅的最新消息数并刷新列表
 */
public class RssMainActivity$NewPostReceiver extends BroadcastReceiver {
    // final variables
    final RssMainActivity activity;

    public RssMainActivity$NewPostReceiver(RssMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.isFinishing()) {
            return;
        }
        String action = intent.getAction();
        String broadcastAction = intent.getStringExtra("broadcastAction");

        if (action == null || broadcastAction == null || !action.equals("com.oblalor.android.intent.action.RSS_UPDATE_NEW_MSG")) {
            return;
        }
        if (activity.subscriptions == null || activity.subscriptions.size() <= 0) {
            return;
        }
        SubscribeRecord record = null;
        // 找到列表项中对应的记录
        for (int i = 0; i < activity.subscriptions.size(); i++) {
            record = (SubscribeRecord) activity.subscriptions.get(i);
            if (record != null && record.action != null && record.action.equals(broadcastAction)) {
                record.status = RssUnreadCounter.getUnreadCount(record.timestamp);
                break;
            }
        }
        activity.refreshView();
    }

}
