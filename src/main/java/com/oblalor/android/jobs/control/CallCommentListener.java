/*
 * Handles the call-comment reply on a job post detail screen: when the reply's data object has the
 * comment flag set to 1, its parsed details become the post's commentOwner.
 */
package com.oblalor.android.jobs.control;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reply of GetCallComment: a comment owner (flagged 1) becomes the post's commentOwner, which the
 * post-call comment needs.
 */
final class CallCommentListener extends HttpResponseHandler {
    final JobsPostDetailActivity activity;

    CallCommentListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        // Ignored when the screen is finishing or no post is loaded, since there is nowhere to
        // store the result.
        if (activity.isFinishing() || activity.post == null) {
            return;
        }
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            // Any read or parse error is swallowed and leaves commentOwner unchanged.
            try {
                JSONObject data = new JSONObject(StreamUtils.readString((InputStream) entry.extra))
                        .optJSONObject("data");
                if (data != null && data.optInt(CommentPost.commentFlagKey) == 1) {
                    activity.post.commentOwner = CommentPost.parseDetail(data);
                }
            } catch (Exception e) {
            }
        }
    }
}
