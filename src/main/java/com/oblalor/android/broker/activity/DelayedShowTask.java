/*
 * Shows the title-bar cancel button when run and routes its taps to the activity's own click
 * handler.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 界面显示后再显示标题栏右侧的“取消”，点它关闭本界面
 */
final class DelayedShowTask implements Runnable {
    final ChatListEditAcitivity activity;

    DelayedShowTask(ChatListEditAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If cancelButton is still null, nothing happens.
        if (activity.cancelButton != null) {
            activity.cancelButton.setVisibility(View.VISIBLE);
            activity.cancelButton.setOnClickListener(activity);
        }
    }
}
