/*
 * Opens IMChatRoomActivity for the shop's current post after logging the click event. The post
 * travels as the key returned by AppDataHelper.putCacheWithKey, not as the entity itself.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.webim.IMChatRoomActivity;

/**
 * Chat row of a broker shop: counts the click and opens the chat about the post.
 */
final class ChatClickListener implements View.OnClickListener {
    final BaseShopActivity activity;
    final int eventId;

    ChatClickListener(BaseShopActivity activity, int eventId) {
        this.activity = activity;
        this.eventId = eventId;
    }

    @Override
    public final void onClick(View v) {
        // Tracked before the null check, so clicks on a shop with no post are counted too.
        GJApplication.getTracker().trackEvent(eventId);
        if (activity.postEntity == null) {
            activity.toast("对不起，该帖子暂不支持对话");
            return;
        }
        Intent intent = new Intent(activity, IMChatRoomActivity.class);
        intent.putExtra("post_entity", AppDataHelper.putCacheWithKey(activity.postEntity));
        activity.startActivity(intent);
    }
}
