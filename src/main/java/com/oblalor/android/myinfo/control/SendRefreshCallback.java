/*
 * Reads the reply body on the network callback; in onComplete, unless the activity is finishing,
 * it closes the progress dialog and acts on the body.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Result of sendRefresh (RefreshPost). On success the post is no longer refreshable, so the
 * refresh button is turned off; on failure message 258 shows the server's text.
 */
final class SendRefreshCallback extends HttpResponseHandler {

    final MemberCenterPostContentActivity activity;
    final PostData2 post;
    private String body;

    SendRefreshCallback(MemberCenterPostContentActivity activity, PostData2 post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        // Anything other than state 0 with a stream in extra leaves the body null.
        body = entry.state == 0 && entry.extra instanceof InputStream
                ? StreamUtils.readString((InputStream) entry.extra) : null;
        super.onHttpComplete(entry);
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        if (body == null) {
            // No body and an unparseable body both give message 257; only a parsed non-zero status
            // gives 258.
            activity.handler.sendEmptyMessage(257);
            return;
        }
        try {
            JSONObject root = new JSONObject(body);
            // A missing status counts as 0 and so as success.
            if (root.optInt("status", 0) == 0) {
                if (post != null) {
                    // The post given to the constructor is updated in place, so any other code
                    // holding the same PostData2 sees refresh as 0; a null post is skipped but the
                    // button is still disabled.
                    post.setField("refresh", "0");
                }
                activity.refreshButton.setEnabled(false);
                activity.showToast("刷新成功");
            } else {
                String detail = root.optString("errDetail");
                // An empty or missing errDetail falls back to the fixed failure text.
                activity.handler.obtainMessage(258, detail.length() > 0 ? detail : "刷新失败，请稍后再试").sendToTarget();
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(257);
        }
    }
}
