/*
 * Toggles on isShown of the quick-text list, which is also false while a parent is hidden, and
 * keeps the button's selected state equal to the new visibility.
 */
package com.oblalor.android.webim;

import android.view.View;

/**
 * Shows or hides the list of quick texts.
 */
final class QuickSendClickListener implements View.OnClickListener {
    final IMChatRoomActivity activity;

    QuickSendClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean show = !activity.quickTextLayout.isShown();
        activity.setQuickTextVisibility(show ? View.VISIBLE : View.GONE);
        activity.quickSendTextLayout.setSelected(show);
    }
}
