/*
 * Handles the password-reset response. It dismisses the progress dialog, then parses the body as
 * JSON: status 0 sets the done text and shows step 3, and any other status toasts errDetail.
 * States -2 and -3 show the network alert; any other failure, or a body that is not valid JSON,
 * shows the server-maintenance alert.
 */
package com.oblalor.android.control;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

final class ForgotPasswordResetCallback extends HttpResponseHandler {

	ForgotPasswordResetCallback(ForgotPasswordActivity forgotpasswordactivity) {
		activity = forgotpasswordactivity;
	}

	final ForgotPasswordActivity activity;

	public final void onComplete(HttpRequestEntry httpresult) {
		// While the activity is finishing, nothing runs, not even the dialog dismiss.
		if (activity.isFinishing()) {
			return;
		}
		activity.dismissProgressDialog();
		if (httpresult != null && httpresult.state == 0) {
			// The extra is taken as an InputStream and read fully into text before JSON parsing.
			String s = StreamUtils.readText((InputStream) httpresult.extra);
			JSONObject jsonobject;
			try {
				jsonobject = new JSONObject(s);
				// A missing status reads as -1000 and counts as failure. Success sets the done
				// text and moves to step 3; failure shows a toast with errDetail.
				if (jsonobject.optInt("status", -1000) == 0) {
					activity.doneView.setText("完成");
					activity.showStep(3);
				} else {
					s = jsonobject.optString("errDetail");
					activity.toast(s);
				}
			} catch (Exception exception) {
				// Any exception from parsing or from the view calls ends here with the maintenance
				// alert.
				activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
			}
		} else if (httpresult != null && (httpresult.state == -2 || httpresult.state == -3)) {
			if (!activity.isFinishing()) {
				activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
			}
		} else {
			// A null result also ends here, as do all states other than 0, -2 and -3.
			if (!activity.isFinishing()) {
				activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
			}
		}
	}
}
