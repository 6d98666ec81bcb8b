package com.oblalor.android.control;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Answer of adding the post to the favorites (ManageUserFavorite, act 1): on success the post
 * becomes a favorite with the id the server gives, and the button shows "取消收藏".
 */
final class FavoriteFailListener extends HttpResponseHandler {
    final BaseDetailActivity activity;
    final PostData2 post;

    FavoriteFailListener(BaseDetailActivity activity, PostData2 post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        if (request.resultCode == 0) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) request.extra));
                post.setField("favorite_id", json.optString("favoriteId"));
            } catch (Exception e) {
                // the id stays unknown; removing then only touches the local store
            }
            post.setField("favorite_status", "1");
            activity.toast("收藏成功");
            activity.updateFavoriteButton();
        } else {
            activity.toast("收藏失败");
        }
    }
}
