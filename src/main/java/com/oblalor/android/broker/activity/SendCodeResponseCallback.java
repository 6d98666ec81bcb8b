/*
 * Handles the reply to the SMS-code request that GetCodeClickListener sends, and ignores it once
 * the activity is finishing. The flag records whether the request succeeded. Success hides the
 * failure hint. Any failure shows the hint with errDetail or a generic text, then cancels the
 * countdown and restores the button so the user can ask again.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.oblalor.android.broker.R;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

final class SendCodeResponseCallback extends HttpResponseHandler {

	final ForgotPasswordActivity activity;

	SendCodeResponseCallback(ForgotPasswordActivity forgotpasswordactivity) {
		activity = forgotpasswordactivity;
	}

	@Override
	public final void onHttpComplete(HttpRequestEntry requestEntry) {
		if (!activity.isFinishing()) {
			super.onHttpComplete(requestEntry);
		}
	}

	@Override
	public final void onComplete(HttpRequestEntry requestEntry) {
		if (!activity.isFinishing()) {
			boolean flag = false;
			// Unlike the other callbacks, this one also counts a null extra as failure.
			if (requestEntry.state == 0 && requestEntry.extra != null) {
				String s = StreamUtils.streamToString((InputStream) requestEntry.extra);
				try {
					JSONObject jsonobject = new JSONObject(s);
					// optInt without a default gives 0 when status is missing, so a JSON body with
					// no status counts as success.
					int i = jsonobject.optInt("status");
					String s1 = jsonobject.optString("errDetail");
					if (i == 0) {
						flag = true;
					} else {
						activity.messageCodeFailedHint.setText(s1);
						flag = false;
					}
				} catch (Exception exception) {
					activity.messageCodeFailedHint.setText("获取短信验证码失败");
					flag = false;
				}
			} else {
				activity.messageCodeFailedHint.setText("获取短信验证码失败");
				flag = false;
			}
			// on failure stop the countdown and re-enable the button
			if (!flag) {
				activity.messageCodeFailedHint.setVisibility(View.VISIBLE);
				// The null check covers the case where no countdown task has been created.
				if (activity.timerTask != null)
					activity.timerTask.cancel();
				// These are the same reset values CountdownUpdater uses when the countdown runs
				// out.
				activity.getMessageCodeButton.setText("获取短信验证码  300");
				activity.getMessageCodeButton.setEnabled(true);
				activity.getMessageCodeButton.setTextColor(activity.getResources().getColor(R.color.black));
				activity.countdownStartMillis = -1L;
				ForgotPasswordActivity.resetCountdownElapsed(activity, 0L);
			} else {
				activity.messageCodeFailedHint.setVisibility(View.GONE);
			}
		}
	}
}
