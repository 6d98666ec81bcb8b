package com.oblalor.android.webim;

import android.view.View;

import com.oblalor.android.webim.model.Talk;

/**
 * The delete button of a row in edit mode asks before deleting that talk.
 */
final class ItemButtonClickListener implements View.OnClickListener {
    final IMUserListActivity activity;

    ItemButtonClickListener(IMUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectedChat = (Talk) v.getTag();
        activity.confirmDeleteChat();
    }
}
