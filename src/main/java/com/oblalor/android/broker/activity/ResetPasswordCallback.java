/*
 * Handles the reply to the password reset request. A JSON status of 0 toasts success and finishes
 * ForgotPasswordActivity, and any other status toasts errDetail.
 */
package com.oblalor.android.broker.activity;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

final class ResetPasswordCallback extends HttpResponseHandler {
	final ForgotPasswordActivity activity;

	ResetPasswordCallback(ForgotPasswordActivity forgotpasswordactivity) {
		this.activity = forgotpasswordactivity;
	}

	@Override
	public final void onComplete(HttpRequestEntry httpRequestEntry) {
		if (!activity.isFinishing()) {
			activity.dismissProgressDialog();
			// Success needs state 0, with the response stream in extra.
			if (httpRequestEntry != null && httpRequestEntry.state == 0) {
				String s = StreamUtils.streamToString((InputStream) httpRequestEntry.extra);
				try {
					JSONObject jsonobject = new JSONObject(s);
					// A missing status defaults to -1000 and is treated as failure.
					if (jsonobject.optInt("status", -1000) == 0) {
						activity.toast("重置密码成功！");
						activity.finish();
					} else {
						String errMsg = jsonobject.optString("errDetail");
						activity.toast(errMsg);
					}

				}
				catch (Exception e) {
					activity.toast("重置密码失败！");
				}
			} else {
				// States -2 and -3 mean the network is unreachable; a null entry or any other
				// state shows the maintenance alert.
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
