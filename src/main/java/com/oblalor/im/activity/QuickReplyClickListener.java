/*
 * Item click handler that passes the tapped quick-reply string to
 * IMChatRoomActivity.onQuickReplyClick.
 */
package com.oblalor.im.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点了一条快捷回复：交给聊天界面发出。
 */
final class QuickReplyClickListener implements AdapterView.OnItemClickListener {
    final IMChatRoomActivity activity;

    QuickReplyClickListener(IMChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the quick-reply adapter to hold Strings.
        activity.onQuickReplyClick((String) activity.quickReplyAdapter.getItem(position));
    }
}
