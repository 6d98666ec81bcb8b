/*
 * Reads the reply body on the network callback, then in onComplete turns it into messages for the
 * detail activity's handler. Unless the activity is finishing, message 2 with arg1 1 goes out
 * first, then one result message. No body at all goes through onNoAnswer, which a subclass can
 * replace with its own handling.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Result of the by-puid GetPost: the post in "data" is shown (message 259); no answer gives 257,
 * a reply without data shows its errDetail (258).
 */
class PostDetailCallback extends HttpResponseHandler {

    final MemberCenterPostContentActivity activity;
    private String body;

    PostDetailCallback(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        // The body is read only for state 0 with a stream in extra; any other outcome leaves it
        // null, which onComplete treats as no answer.
        body = entry.state == 0 && entry.extra instanceof InputStream
                ? StreamUtils.readString((InputStream) entry.extra) : null;
        super.onHttpComplete(entry);
    }

    void onNoAnswer() {
        activity.handler.sendEmptyMessage(257);
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        // Sent before the body is examined, so it goes out on every path, whether the result is
        // success, error or no answer.
        activity.handler.obtainMessage(2, 1, 0).sendToTarget();
        if (body == null) {
            onNoAnswer();
            return;
        }
        try {
            JSONObject root = new JSONObject(body);
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                activity.handler.obtainMessage(259, new PostData2(data)).sendToTarget();
            } else {
                String detail = root.optString("errDetail");
                // optString returns an empty string when errDetail is missing, so both a missing
                // and an empty errDetail fall back to the fixed text.
                activity.handler.obtainMessage(258, detail.length() > 0 ? detail : "获取帖子详情失败").sendToTarget();
            }
        } catch (Exception e) {
            // A body that is not valid JSON, or a data object that PostData2 cannot be built from,
            // gets the fixed failure text rather than the no-answer path.
            activity.handler.obtainMessage(258, "获取帖子详情失败").sendToTarget();
        }
    }
}
