/*
 * Merges the server's favorites into the local store and shows the result. A reply that parses
 * into a bundle has each item cached, and the list is then rebuilt from the whole store, or the
 * empty state is shown. A failed reply shows the load error only when nothing is stored locally.
 */
package com.oblalor.android.control;

import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.data.post.DataBundle;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;

import java.io.InputStream;

/**
 * Reply to UserFavorites: the server's favorites are added to the local ones and the list shows
 * them all. A failure keeps the local favorites, or tells of it when there are none.
 */
final class FavoriteLoadCallback extends HttpResponseHandler {
    final FavoriteActivity activity;

    FavoriteLoadCallback(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry request) {
        if (activity.isFinishing()) {
            return;
        }
        // Set first, so even a failed load counts as finished.
        activity.loaded = true;
        DataBundle bundle = request.state == 0 && request.extra instanceof InputStream
                ? ResponseParser.readDataBundle((InputStream) request.extra) : null;
        // A missing bundle or item list counts as failure; any favorites already stored stay on
        // screen untouched.
        if (bundle == null || bundle.items == null) {
            if (activity.favoriteStore.isEmpty()) {
                FavoriteActivity.showLoadFailed(activity);
            }
            return;
        }
        // Each server item is cached under "collect" before the store is checked below.
        for (int i = 0; i < bundle.items.size(); i++) {
            ((PostData2) bundle.items.get(i)).cacheToDir(activity, "collect");
        }
        if (activity.favoriteStore.isEmpty()) {
            activity.showEmptyState();
        } else {
            activity.adapter.setItems(activity.favoriteStore.getAll());
            activity.adapter.setOnEditStateChangeListener(activity);
            activity.listView.setAdapter(activity.adapter);
            FavoriteActivity.showList(activity);
        }
        // Reached only on the success path, because failures return above.
        activity.updateEditState();
    }
}
