/*
 * Ignores taps while edit mode is on. Otherwise it passes the Talk to IMChatRoomActivity through
 * the AppDataHelper cache, whose key travels as im_data, and resets the talk's stored new count
 * for the logged-in user.
 */
package com.oblalor.android.webim;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.webim.model.Talk;
import com.oblalor.android.webim.storage.TalkStore;

/**
 * A tapped talk opens its chat room, outside edit mode; its unread count is cleared.
 */
final class TalkItemClickListener implements AdapterView.OnItemClickListener {
    final IMUserListActivity activity;

    TalkItemClickListener(IMUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.editMode) {
            return;
        }
        Talk talk = (Talk) activity.adapter.getItem(position);
        if (talk != null) {
            Intent intent = new Intent(activity, IMChatRoomActivity.class);
            intent.putExtra("im_data", AppDataHelper.putCacheWithKey(talk));
            activity.startActivity(intent);
            // startActivity only queues the new screen, so this reset runs before the chat room
            // opens.
            TalkStore.resetNewCount(activity, LoginIdProvider.getUserKey(activity), talk.getTalkId(activity), -1);
        }
    }
}
