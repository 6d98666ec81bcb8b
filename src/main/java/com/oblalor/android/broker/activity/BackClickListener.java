/*
 * Closes the chat management screen on a tap without saving anything.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 返回：不保存，直接关闭
 */
final class BackClickListener implements View.OnClickListener {
    final ChatManageActivity activity;

    BackClickListener(ChatManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
