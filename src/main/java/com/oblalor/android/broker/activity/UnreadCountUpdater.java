/*
 * Sets the message tab's unread badge when run. The text is capped at 99+, and the badge is hidden
 * when the count is zero or below.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 在界面线程里显示消息页签的未读数，没有未读时隐藏
 */
final class UnreadCountUpdater implements Runnable {
    final TabMainActivity activity;

    final int count;

    UnreadCountUpdater(TabMainActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        // For example, 150 shows 99+ and 7 shows 7.
        if (count > 99) {
            activity.messageCountView.setText("99+");
        } else {
            activity.messageCountView.setText(count + "");
        }
        activity.messageCountView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
