/*
 * When run, recounts unread messages on TabMainActivity, which refreshes the message badge.
 */
package com.oblalor.android.broker.activity;

/**
 * 回到主界面后刷新消息冒泡
 */
final class ResumeRefresher implements Runnable {
    final TabMainActivity activity;

    ResumeRefresher(TabMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateUnreadCount();
    }
}
