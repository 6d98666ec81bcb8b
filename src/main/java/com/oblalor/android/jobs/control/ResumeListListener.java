/*
 * Handles the resume list response in one of three ways. A transport failure shows a network
 * alert. An error payload or an unparseable body shows a toast. A normal body is parsed into
 * ResumeListData and offered in the resume dialog.
 */
package com.oblalor.android.jobs.control;

import com.oblalor.android.jobs.data.ResumeListData;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reply of GetUserResumeList: closes the progress dialog and offers the resumes; an error reply
 * shows its message.
 */
final class ResumeListListener extends HttpResponseHandler {
    final JobsPostDetailActivity activity;

    ResumeListListener(JobsPostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        // The progress dialog is closed before any branch below, so it never stays up once a reply
        // has arrived.
        activity.dismissProgressDialog();
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                // A "Code" entry marks an error response carrying a message
                if (!json.isNull("Code")) {
                    activity.toast(json.optString("Message"));
                } else {
                    // If the ResumeListData constructor throws, control also lands in the catch
                    // and gives the generic failure toast.
                    JobsPostDetailActivity.showResumeDialog(activity, new ResumeListData(json));
                }
            } catch (Exception e) {
                activity.toast("加载简历失败");
            }
        } else {
            activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
        }
    }
}
