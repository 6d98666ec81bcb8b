/*
 * Handles the reply to the request that moves ForgotPasswordActivity to step 3. A JSON status of 0
 * relabels the next button and sets step 3; any other status toasts errDetail.
 */
package com.oblalor.android.broker.activity;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

final class FinishStepCallback extends HttpResponseHandler {
	final ForgotPasswordActivity activity;

	FinishStepCallback(ForgotPasswordActivity forgotpasswordactivity) {
		this.activity = forgotpasswordactivity;
	}

	@Override
	public final void onComplete(HttpRequestEntry httpRequestEntry) {
		if (!activity.isFinishing()) {
			activity.dismissProgressDialog();
			// Success needs state 0. States -2 and -3 give the network-unreachable alert, while a
			// null entry or any other state gives the maintenance alert.
			if (httpRequestEntry != null && httpRequestEntry.state == 0) {
				String s = StreamUtils.streamToString((InputStream) httpRequestEntry.extra);
				try {
					JSONObject jsonobject = new JSONObject(s);
					// A missing status defaults to -1000, so a reply without that field counts as
					// failure.
					if (jsonobject.optInt("status", -1000) == 0) {
						activity.nextButton.setText("完成");
						activity.setStep(3);
					} else {
						String errMsg = jsonobject.optString("errDetail");
						activity.toast(errMsg);
					}

				}
				catch (Exception e) {
					activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
				}
			} else {
				if (httpRequestEntry != null && (httpRequestEntry.state == -2
						|| httpRequestEntry.state == -3)) {
					if (!activity.isFinishing()) {
						activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
					}
				} else if (!activity.isFinishing()) {
					activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
				}
			}
		}
	}
}
