package com.oblalor.android.details.control;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Answer of the detail request for a page opened by puid/postid (GetPost): its "data" becomes the
 * page's post and is shown; otherwise the empty view says the post could not be loaded.
 */
final class DetailRequestListener extends HttpResponseHandler {
    final PostDetailActivity activity;

    DetailRequestListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        JSONObject data = null;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            try {
                data = new JSONObject(StreamUtils.readString((InputStream) entry.extra)).optJSONObject("data");
            } catch (Exception e) {
            }
        }
        if (data == null) {
            activity.loadingLayout.setVisibility(android.view.View.GONE);
            activity.emptyLayout.setVisibility(android.view.View.VISIBLE);
            return;
        }
        activity.post = new PostData2(data);
        activity.post.fullyLoaded = true;
        activity.favoriteButton.setVisibility(android.view.View.VISIBLE);
        activity.openCalledComment();
    }
}
