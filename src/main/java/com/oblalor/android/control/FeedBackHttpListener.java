/*
 * Completion listener for the feedback request: it dismisses any progress dialog, then on state 0
 * toasts success and finishes the activity, and on any other state stores that state in errorCode
 * and posts the error dialog to the UI thread.
 */
package com.oblalor.android.control;

import com.oblalor.android.DataCore;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;

final class FeedBackHttpListener implements HttpCompleteListener {
    FeedBackHttpListener(FeedBackActivity feedbackactivity) {
        activity = feedbackactivity;
    }

    final FeedBackActivity activity;

    public final void onHttpComplete(HttpRequestEntry httpresult) {
        // After the activity is destroyed, nothing is done: no dismiss, toast or dialog.
        if (!activity.destroyed) {
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            if (httpresult.state != 0) {
                activity.errorCode = httpresult.state;
                activity.runOnUiThread(new FeedBackErrorDialogTask(this));
            } else {
                DataCore.showToast(activity.getApplicationContext(), "提交成功！");
                activity.finish();
            }
        }
    }
}
