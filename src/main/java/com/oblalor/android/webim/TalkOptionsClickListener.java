/*
 * Handles the two items of the talk options dialog: position 0 opens IMChatRoomActivity for
 * selectedChat, and position 1 asks for delete confirmation.
 */
package com.oblalor.android.webim;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.webim.model.Talk;

final class TalkOptionsClickListener implements DialogInterface.OnClickListener {

    final IMUserListActivity activity;

    TalkOptionsClickListener(final IMUserListActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(final DialogInterface d, final int which) {
        // Any other position is ignored.
        switch (which) {
            case 0:
                // 启动聊天记录浏览界面
                final Talk talk = activity.selectedChat;
                if (talk != null) {
                    final Intent intent = new Intent(activity,
                            IMChatRoomActivity.class);
                    // The talk is passed as a cache key under im_data rather than inside the
                    // intent; a null selectedChat opens nothing.
                    final String key = AppDataHelper.putCacheWithKey(talk);
                    intent.putExtra("im_data", key);
                    activity.startActivity(intent);
                }
                break;
            case 1:
                // 删除聊天记录
                activity.confirmDeleteChat();
                break;
        }
    }
}
