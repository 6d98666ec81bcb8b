/*
 * Handles the detail response. A successful, parseable reply carrying a "data" object is turned
 * into the screen's post, and the screen is then refreshed in a fixed order. Any other outcome
 * shows the error state.
 */
package com.oblalor.android.jobs.control;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Answer of the detail request for a job opened by puid/postid (GetPost): its "data" becomes the
 * page's post and the loaded state is shown; otherwise the error state.
 */
final class PostDetailListener extends HttpResponseHandler {
    final JobsPostDetailActivity activity;

    PostDetailListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        // A reply that arrives while the activity is finishing is dropped, so no views of a
        // closing screen are touched.
        if (activity.isFinishing()) {
            return;
        }
        JSONObject data = null;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            // Any read or parse failure leaves data null. This falls through to the error state
            // below, just like a missing or non-object "data".
            try {
                data = new JSONObject(StreamUtils.readString((InputStream) entry.extra)).optJSONObject("data");
            } catch (Exception e) {
            }
        }
        if (data == null) {
            JobsPostDetailActivity.showErrorState(activity);
            return;
        }
        activity.post = new PostData2(data);
        // The post is stored and flagged before the intent is reapplied and the screen refreshed.
        // The refresh ends by selecting tab 0 and opening any requested comment.
        activity.post.fullyLoaded = true;
        activity.applyIntent(activity.getIntent());
        JobsPostDetailActivity.showLoadedState(activity);
        activity.updateFavoriteButton();
        DetailPagerAdapter.showPost(activity);
        activity.selectTab(0);
        activity.openCalledComment();
    }
}
