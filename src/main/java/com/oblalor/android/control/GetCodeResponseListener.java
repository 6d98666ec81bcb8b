/*
 * Handles the reply to RegisterActivity's SMS code request. Unless the screen is finishing, a
 * failed transfer, an empty body or unparseable JSON reports status -1 with a fixed message. A
 * non-zero "status" reports that status with the server's "errDetail", and status 0 reports
 * nothing.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * Reply of the SMS code request of RegisterActivity (UserPhoneAuth GetCode): a non-zero status
 * stops the countdown and shows the server's detail.
 */
final class GetCodeResponseListener extends HttpResponseHandler {
    final RegisterActivity activity;

    GetCodeResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        // Skipped so that no error is shown on a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        if (entry.state != 0 || entry.extra == null) {
            activity.onRegisterFailed(-1, "获取短信验证码失败");
            return;
        }
        try {
            JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
            // optInt gives 0 when "status" is absent, so a reply without it counts as success.
            int status = json.optInt("status");
            if (status != 0) {
                activity.onRegisterFailed(status, json.optString("errDetail"));
            }
        } catch (Exception e) {
            activity.onRegisterFailed(-1, "获取短信验证码失败");
        }
    }
}
