/*
 * Handles the reply to a code request on the UI thread. A success stamps the send time, starts the
 * countdown and says the code was sent; anything else shows a failure toast.
 */
package com.oblalor.android.garield.searchroom;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpCompleteListener;

/**
 * Reply to "GetCode": on success the countdown starts, otherwise the user is told.
 */
final class GetCodeResponseListener implements HttpCompleteListener {
	final ValidateMsmCodeActivity activity;

	GetCodeResponseListener(ValidateMsmCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(final HttpRequestEntry entry) {
		// The reply may come on a worker thread, so the view and toast work is posted to the UI
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// State 0 is success. lastSendTime is stamped before startCountdown runs.
				if (entry.state == 0) {
					activity.lastSendTime = System.currentTimeMillis();
					ValidateMsmCodeActivity.startCountdown(activity);
					activity.toast("验证码已发送，请注意查收");
				} else {
					activity.toast("验证码发送失败，请稍后重试");
				}
			}
		});
	}
}
