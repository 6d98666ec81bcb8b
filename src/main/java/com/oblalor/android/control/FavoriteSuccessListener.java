package com.oblalor.android.control;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;

/**
 * Answer of removing the post from the favorites (ManageUserFavorite, act 2): on success the post
 * is no longer a favorite and the button shows "收藏" again.
 */
final class FavoriteSuccessListener extends HttpResponseHandler {
    final BaseDetailActivity activity;
    final PostData2 post;

    FavoriteSuccessListener(BaseDetailActivity activity, PostData2 post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        if (request.resultCode == 0) {
            post.setField("favorite_status", "0");
            post.setField("favorite_id", "");
            activity.toast("已取消收藏");
            activity.updateFavoriteButton();
        } else {
            activity.toast("取消收藏失败");
        }
    }
}
