/*
 * Long-press handler for the conversation list that stores the pressed item's session on the
 * activity and asks the user to confirm deletion.
 */
package com.oblalor.android.broker.activity;

import android.view.View;
import android.widget.AdapterView;

import com.oblalor.im.message.ChatItem;

final class ConversationLongClickListener implements AdapterView.OnItemLongClickListener {
    final MainActivity activity;

    ConversationLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The pressed position is shifted down by one before the adapter lookup. Position 0
            // becomes -1 and is skipped, and position 3 reads adapter item 2.
            int pos = position - 1;
            if (pos >= 0) {
                ChatItem item = (ChatItem) activity.adapter.getItem(pos);
                if (item != null) {
                    activity.chatSession = item.session;
                    activity.showConfirmDialog("确认删除本条对话?",new ConversationDeleteListener(this));
                }
            }

        // Returns false even after showing the dialog, so the long press is reported as not
        // consumed.
        return false;
    }
}
