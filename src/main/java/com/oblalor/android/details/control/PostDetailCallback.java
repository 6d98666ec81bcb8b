package com.oblalor.android.details.control;

import android.text.TextUtils;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Iterator;

/**
 * Full fields of the shown post (GetPostByPuid): they are merged into the post, which then counts
 * as fully loaded, and the page body is rebuilt. A failed or stale reply changes nothing.
 */
final class PostDetailCallback extends HttpResponseHandler {
    final PostDetailActivity activity;
    final String puid;

    PostDetailCallback(PostDetailActivity activity, String puid) {
        this.activity = activity;
        this.puid = puid;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        PostData2 post = activity.post;
        if (activity.isFinishing() || post == null || entry.state != 0 || !(entry.extra instanceof InputStream)) {
            return;
        }
        String shown = post.getField("store_puid");
        if (!TextUtils.equals(puid, TextUtils.isEmpty(shown) ? post.getPuid() : shown)) {
            return; // the reply of a post shown before
        }
        try {
            JSONObject data = new JSONObject(StreamUtils.readString((InputStream) entry.extra)).optJSONObject("data");
            if (data == null) {
                return;
            }
            for (Iterator keys = data.keys(); keys.hasNext();) {
                String key = (String) keys.next();
                post.setField(key, data.optString(key));
            }
            post.fullyLoaded = true;
            activity.imageGalleryHelper.bindPost(post);
        } catch (Exception e) {
        }
    }
}
