/*
 * Handles the reply for a detail page opened by id. The stream is read, its "data" object becomes
 * a PostData2, and the page then shows it; a failure of any kind swaps the detail container for
 * the error view.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Answer of the detail request for a page opened by puid/postid (GetPost): its "data" becomes the
 * page's post and is shown; otherwise the error view is shown.
 */
final class DetailRequestCallback extends HttpResponseHandler {
    final PostDetailActivity activity;

    DetailRequestCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        // A finishing activity takes no UI changes.
        if (activity.isFinishing()) {
            return;
        }
        JSONObject data = null;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            try {
                // A parse exception leaves data null, so it is handled like a failed request.
                data = new JSONObject(StreamUtils.readString((InputStream) entry.extra)).optJSONObject("data");
            } catch (Exception e) {
            }
        }
        if (data == null) {
            activity.detailContainer.setVisibility(View.GONE);
            activity.errorView.setVisibility(View.VISIBLE);
            return;
        }
        activity.post = new PostData2(data);
        // Marked as fully loaded, since this reply carries the whole post.
        activity.post.fullyLoaded = true;
        // The favorite button appears only once a post exists to favorite.
        activity.favoriteButton.setVisibility(View.VISIBLE);
        activity.openCalledComment();
    }
}
