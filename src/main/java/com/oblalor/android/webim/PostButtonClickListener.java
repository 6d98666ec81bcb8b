/*
 * Starts FavoriteActivity with extra_pick_post set, for a result, under the request code held in
 * the activity's requestPost field, so the activity can tell this result apart from its others.
 */
package com.oblalor.android.webim;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.FavoriteActivity;

/**
 * 聊天中点“发帖子”：从收藏的帖子中选一个，选中的帖子回到 ChatRoomActivity 后作为帖子卡片发出。
 */
final class PostButtonClickListener implements View.OnClickListener {
    final ChatRoomActivity activity;

    PostButtonClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, FavoriteActivity.class);
        intent.putExtra("extra_pick_post", true);
        activity.startActivityForResult(intent, activity.requestPost);
    }
}
