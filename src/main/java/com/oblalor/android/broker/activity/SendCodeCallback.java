/*
 * Handles the reply that ends step 1 of ForgotPasswordActivity. A JSON status of 0 writes the
 * verified-phone message, naming the phone captured at construction, and moves to step 2. Any
 * other status toasts errDetail. Transport errors and parse errors show alerts.
 */
package com.oblalor.android.broker.activity;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

final class SendCodeCallback extends HttpResponseHandler {
	final String phone;
	final ForgotPasswordActivity activity;

	/**
	 * The phone is kept so the success text can name the number that was submitted.
	 */
	SendCodeCallback(ForgotPasswordActivity forgotpasswordactivity, String s) {
		activity = forgotpasswordactivity;
		phone = s;
	}

	@Override
	public final void onComplete(HttpRequestEntry httprequestentry) {
		if (!activity.isFinishing()) {
			activity.dismissProgressDialog();
			// Success needs a non-null entry with state 0, and its stream is read from extra.
			if (httprequestentry != null && httprequestentry.state == 0) {
				String s = StreamUtils.streamToString((InputStream) httprequestentry.extra);
				try {
					JSONObject jsonobject = new JSONObject(s);
					// A missing status defaults to -1000, so the step does not advance.
					if (jsonobject.optInt("status", -1000) == 0) {
						activity.phoneSuccessVerify.setText(
								(new StringBuilder()).append("您的手机号码").append(phone).append("验证成功！").toString());
						activity.setStep(2);
					} else {
						String errMsg = jsonobject.optString("errDetail");
						activity.toast(errMsg);
					}

				}
				catch (Exception e) {
					activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
				}
			} else {
				// States -2 and -3 give the network alert; every other failure gives the
				// maintenance alert.
				if (httprequestentry != null && (httprequestentry.state == -2
						|| httprequestentry.state == -3)) {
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
