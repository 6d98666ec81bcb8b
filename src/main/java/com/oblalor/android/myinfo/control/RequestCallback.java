/*
 * Reads the reply body on the network callback and, in onComplete, closes the progress dialog and
 * shows exactly one toast, unless the activity is finishing.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Result of 打卡 (ServiceStoreManage act=card) or 刷新 (RefreshPost). status 0, or no status, is
 * success; the server's errDetail is shown either way when it has one.
 */
final class RequestCallback extends HttpResponseHandler {

    final MemberCenterPostContentActivity activity;
    private String body;

    RequestCallback(MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        body = entry.state == 0 && entry.extra instanceof InputStream
                ? StreamUtils.readString((InputStream) entry.extra) : null;
        super.onHttpComplete(entry);
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        // Closed before any check, so the dialog also goes away when there is no body.
        activity.dismissProgressDialog();
        if (body == null) {
            activity.showToast(activity.networkErrorMsg);
            return;
        }
        try {
            JSONObject root = new JSONObject(body);
            boolean ok = root.optInt("status", 0) == 0;
            String detail = root.optString("errDetail");
            // Example: {"status":3} gives 操作失败，请稍后再试; {"status":0,"errDetail":"x"} gives x; {}
            // gives 操作成功.
            activity.showToast(detail.length() > 0 ? detail : (ok ? "操作成功" : "操作失败，请稍后再试"));
        } catch (Exception e) {
            // A body that is not valid JSON gets the same network error toast as no body at all.
            activity.showToast(activity.networkErrorMsg);
        }
    }
}
