package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;

import java.util.HashMap;

/**
 * Reply to deleting favorites on the server (ManageUserFavorite, act 2): on success the same posts
 * are removed from the local favorites.
 */
final class DeleteFavoritesCallback extends HttpResponseHandler {
    final FavoriteActivity activity;
    final HashMap selectedMap;

    DeleteFavoritesCallback(FavoriteActivity activity, HashMap selectedMap) {
        this.activity = activity;
        this.selectedMap = selectedMap;
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        if (activity.isFinishing()) {
            return;
        }
        if (request.state == 0 && request.resultCode == 0) {
            activity.removeLocalFavorites();
        } else {
            activity.toast("删除失败，请稍后重试");
        }
    }
}
