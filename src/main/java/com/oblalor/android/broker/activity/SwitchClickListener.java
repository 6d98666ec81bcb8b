/*
 * Flips the chat-management screen's contactType between 1 and 0 on each tap and redraws the
 * switch; any value other than 1 becomes 1.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

/**
 * 重要客户开关：在 1（重要）和 0（普通）之间切换
 */
final class SwitchClickListener implements View.OnClickListener {
    final ChatManageActivity activity;

    SwitchClickListener(ChatManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contactType = activity.contactType == 1 ? 0 : 1;
        activity.refreshContactSwitch();
    }
}
