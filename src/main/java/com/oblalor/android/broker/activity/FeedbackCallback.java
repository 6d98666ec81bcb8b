/*
 * Handles the HTTP result of submitting feedback from FeedbackActivity, and drops any reply that
 * arrives while the activity is finishing. A failed request stores its state in requestCount, then
 * shows either a retry/close confirm dialog or a plain alert. A success whose body equals "true",
 * ignoring case, shows a toast, finishes the activity and sends the push-connection broadcast. Any
 * other body shows a failure toast.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.broker.R;
import com.oblalor.android.DataCore;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

final class FeedbackCallback extends HttpResponseHandler {
	final FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(HttpRequestEntry requestEntry) {
		// Only a live activity hands the entry on to the base handler.
		if (!activity.isFinishing()) {
			super.onHttpComplete(requestEntry);
		}
	}

	@Override
	public final void onComplete(HttpRequestEntry requestEntry) {
		if (!activity.isFinishing()) {
			// The progress dialog may be null, so it is dismissed only when it exists.
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();

			// State 0 is success; any other value is a failure code, and that code picks the
			// dialog shown.
			if (requestEntry.state != 0) {
				activity.requestCount = requestEntry.state;

				// states 1 and 3 offer a retry, any other failure only an alert
				if (activity.requestCount == 1
						|| activity.requestCount == 3)
					activity.showConfirmDialog("联网失败", activity.getResources()
							.getString(R.string.networknoresponse),
							new RetryClickListener(this),
							new CloseClickListener(this));
				else
					activity.showAlertDialog(activity.getResources().getString(R.string.networkerror));
			} else {
				// On success, extra holds the response stream; a null string from the conversion
				// falls through to the failure toast.
				String feedbackResult = StreamUtils.streamToString((InputStream) requestEntry.extra);

				if (feedbackResult != null && feedbackResult.equalsIgnoreCase("true")) {
					DataCore.showToast(activity.getApplicationContext(), "反馈提交成功！");
					activity.finish();
					DataCore.sendPushConnectionBroadcast();

				} else {
					DataCore.showToast(activity.getApplicationContext(), "反馈提交失败！");
				}
			}
		}
	}
}
