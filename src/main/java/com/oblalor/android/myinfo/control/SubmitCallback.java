/*
 * Handles the reply to a resume status change. onHttpComplete stores the reply body before handing
 * over to the superclass, and onComplete parses that stored body. onComplete then sends message
 * 261 and shows a toast.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Result of SetResumeStatus. On success the new status becomes resumeStatus and message 261 sets
 * the button text for it; on failure 261 only makes the button clickable again.
 */
final class SubmitCallback extends HttpResponseHandler {

    final MemberCenterPostContentActivity activity;
    final int flag;
    /**
     * Set by onHttpComplete. It is null when the request failed or returned no stream, and then
     * onComplete reports the network error.
     */
    private String body;

    SubmitCallback(MemberCenterPostContentActivity activity, int flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        // Read only when state is 0 and extra is a stream; otherwise the field is reset to null
        // rather than keeping an earlier reply.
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
        // Starts as the failure outcome. A missing status counts as success, because optInt
        // defaults to 0.
        int state = 0;
        String text = activity.networkErrorMsg;
        if (body != null) {
            try {
                JSONObject root = new JSONObject(body);
                if (root.optInt("status", 0) == 0) {
                    state = flag;
                    activity.resumeStatus = flag;
                    text = flag == 1 ? "已开启" : "已关闭";
                } else if (root.optString("errDetail").length() > 0) {
                    text = root.optString("errDetail");
                }
            } catch (Exception e) {
                // text stays the network error
            }
        }
        // arg1 is the new status on success and 0 on failure.
        activity.handler.obtainMessage(261, state, 0).sendToTarget();
        activity.showToast(text);
    }
}
