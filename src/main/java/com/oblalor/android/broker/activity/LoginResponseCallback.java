/*
 * Handles the login HTTP response. Responses for a finishing activity, or for an attempt other
 * than the current loginAttempt, are dropped. A non-zero state closes the waiting dialog and maps
 * the error body's Code to a UI reaction, while state 0 is passed to LoginManager, and an accepted
 * response triggers postLoginCheck. Both failure paths reload the random code when it is already
 * shown, so the user gets a fresh image for the next try.
 */
package com.oblalor.android.broker.activity;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.control.UnfrozenAccountActivity;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.lib.login.LoginManager;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

final class LoginResponseCallback extends HttpResponseHandler {
	final LoginActivity activity;

	LoginResponseCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHttpComplete(HttpRequestEntry entry) {
		super.onHttpComplete(entry);
	}

	@Override
	public void onComplete(HttpRequestEntry entry) {
		if (activity.isFinishing()) {
			return;
		}

		// A null userData is not filtered; only a marker that differs from the current attempt
		// drops the response.
		if (entry.userData != null && !entry.userData.equals(activity.loginAttempt)) {
			return;
		}

		if (entry.state != 0) {
			LoginActivity.dismissWaitingDialog(activity, 671);
			if (entry.extra != null) {
				InputStream is = (InputStream) entry.extra;
				String contents = StreamUtils.readString(is);
				try {
					// The error body is read as a JSON array whose first object carries Code and
					// Message; an empty array or a missing key throws JSONException and ends in
					// the network-error toast.
					JSONArray array = new JSONArray(contents);
					int errCode = array.getJSONObject(0).getInt("Code");
					String msg = array.getJSONObject(0).getString("Message");
					// Codes 6 and 8 switch the random-code field on. For example, Code 8 both
					// turns the field on and, through the next check, shows the message under it.
					if ((errCode == 6)
							|| (errCode == 8)) {
						LoginActivity.setRandomCodeShown(activity, true);
					}
					// Codes 0 and 8 put the message under the random-code field; 7 puts it under
					// the password field; 100 opens UnfrozenAccountActivity without showing the
					// message; any other code shows it as a toast.
					if ((errCode == 0)
							|| (errCode == 8)) {
						activity.randomCodeError.setText(msg);
						activity.randomCodeError.setVisibility(View.VISIBLE);
					} else if (errCode == 7) {
						activity.passwordErrorHint.setText(msg);
						activity.passwordErrorHint.setVisibility(View.VISIBLE);
					} else if (errCode == 100){//帐户冻结
						Intent intent = new Intent(activity.mContext, UnfrozenAccountActivity.class);
						activity.startActivity(intent);
					} else {
						activity.toast(msg);
					}
				} catch (JSONException e) {
					activity.toast(activity.getString(R.string.networkerror));
				}
			} else {
				// A null extra means the failed request returned no body, so a no-response toast
				// is shown instead of parsing.
				activity.toast(activity.getString(R.string.networknoresponse));
			}
			if (activity.randomCodeShown) {
				activity.loadRandomCode();
			}
			return;
		}

		// LoginManager decides from the successful response whether the login was accepted; only
		// then does postLoginCheck run.
		if (LoginManager.handleLoginResponse(activity, entry, "")) {
			activity.postLoginCheck();
		} else {
			// A rejected response closes the waiting dialog and shows a login-failed toast.
			LoginActivity.hideWaitingDialog(activity, 671);
			activity.toast("登录失败");
			if (activity.randomCodeShown) {
				activity.loadRandomCode();
			}
		}
	}
}
