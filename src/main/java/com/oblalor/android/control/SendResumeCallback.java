package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.ui.JobListAdapter;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reply of the batch SendResume: tells the user whether the resume was delivered; once it was,
 * the picked jobs are cleared. An error reply shows its message.
 */
final class SendResumeCallback extends HttpResponseHandler {
    final JobPostListActivity activity;
    final JobListAdapter adapter;

    SendResumeCallback(JobPostListActivity activity, JobListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                // A "Code" entry marks an error response carrying a message
                if (!json.isNull("Code")) {
                    activity.toast(json.optString("Message"));
                } else {
                    activity.toast("投递成功");
                    activity.hideBatchButton();
                }
            } catch (Exception e) {
                activity.toast("投递失败");
            }
        } else {
            activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
        }
    }
}
