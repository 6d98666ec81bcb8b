/*
 * Handles the feedback submission reply by closing the progress dialog and reading the body. The
 * screen closes only when that body is "true"; anything else keeps the form open for another try
 * after a failure toast.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.http.ResponseListener;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

/**
 * Result of a feedback submission; the server answers the plain text "true" on success.
 */
final class SubmitFeedbackCallback extends HttpResponseHandler implements ResponseListener {
    final FeedbackNewActivity activity;

    SubmitFeedbackCallback(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        // progressDialog may be null, so it is dismissed only when present.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        String body = null;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            try {
                // A read error leaves body null, which falls through to the failure toast.
                body = StreamUtils.readString((InputStream) entry.extra);
            } catch (Exception e) {
            }
        }
        // Trimming and ignoring case also accept replies such as "TRUE" followed by a newline.
        if (body != null && "true".equalsIgnoreCase(body.trim())) {
            activity.toast("提交成功，感谢您的反馈！");
            activity.finish();
        } else {
            activity.toast("提交失败，请稍后重试");
        }
    }
}
