package com.oblalor.android.control;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.http.ResponseListener;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Reply of the user-name registration of RegisterActivity. Success logs the user in and closes
 * the screen; an error array [{Code, Message}] is shown, and code 6 asks for the captcha.
 */
final class RegisterResponseListener extends HttpResponseHandler implements ResponseListener {
    final RegisterActivity activity;

    RegisterResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        // A reply to an earlier submit is dropped.
        if (entry.userData != null && !entry.userData.equals(activity.requestSeq)) {
            return;
        }
        activity.dismissProgressDialog();
        if (entry.state == 0 && LoginManager.handleLoginResponse(activity, entry, null)) {
            activity.onRegisterSuccess();
            return;
        }
        if (entry.extra == null) {
            activity.toast(activity.getString(R.string.networknoresponse));
            return;
        }
        try {
            JSONObject error = new JSONArray(StreamUtils.readString((InputStream) entry.extra)).getJSONObject(0);
            int code = error.optInt("Code");
            if (code == 6) {
                activity.setCaptchaRequired(true);
                activity.loadCaptcha();
            }
            activity.showRequestError(code, error.optString("Message"));
        } catch (Exception e) {
            activity.toast(activity.getString(R.string.networknoresponse));
        }
    }
}
