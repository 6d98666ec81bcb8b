/*
 * Opens CommentDetailActivity for the owner of the shop's current post. The commentOwner object is
 * put in CacheStore under a fresh key, and only that key goes in the intent's "key" extra.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.CacheStore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.comment.CommentDetailActivity;

/**
 * Comment row of a broker shop: counts the click and opens the comments of the post's owner.
 */
final class CommentClickListener implements View.OnClickListener {
    final BaseShopActivity activity;
    final int eventId;
    final String brokerUid;

    CommentClickListener(BaseShopActivity activity, int eventId, String brokerUid) {
        this.activity = activity;
        this.eventId = eventId;
        this.brokerUid = brokerUid;
    }

    @Override
    public final void onClick(View v) {
        // Tracked with brokerUid before the checks, so clicks that end in the "暂无评价" toast are
        // counted as well.
        GJApplication.getTracker().trackEvent(eventId, brokerUid);
        // A missing post and a post without commentOwner both show the same toast, and nothing is
        // opened.
        if (activity.postEntity == null || activity.postEntity.commentOwner == null) {
            activity.toast("暂无评价");
            return;
        }
        Intent intent = new Intent(activity, CommentDetailActivity.class);
        String key = CacheStore.newCacheKey();
        CacheStore.putCache(key, activity.postEntity.commentOwner);
        intent.putExtra("key", key);
        activity.startActivity(intent);
    }
}
