package com.oblalor.android.jobs.control;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reply of SendResume: tells the user whether the resume was delivered; an error reply shows its
 * message.
 */
final class ResumeSubmitListener extends HttpResponseHandler {
    final JobsPostDetailActivity activity;

    ResumeSubmitListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                // A "Code" entry marks an error response carrying a message
                if (!json.isNull("Code")) {
                    activity.toast(json.optString("Message"));
                } else if (json.optInt("status") != 0) {
                    // a refused delivery (status not 0) says why
                    activity.toast(json.optString("errMessage"));
                } else {
                    activity.toast("投递成功");
                }
            } catch (Exception e) {
                activity.toast("投递失败");
            }
        } else {
            activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
        }
    }
}
