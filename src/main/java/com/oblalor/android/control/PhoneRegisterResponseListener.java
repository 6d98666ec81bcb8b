package com.oblalor.android.control;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StreamUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Reply of the phone registration of RegisterActivity: success logs the user in and hands phone
 * and password back; an error array [{Code, Message}] is shown (-8: number already registered).
 */
final class PhoneRegisterResponseListener extends HttpResponseHandler {
    final RegisterActivity activity;

    PhoneRegisterResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissProgressDialog();
        if (entry.state == 0 && LoginManager.handleLoginResponse(activity, entry, null)) {
            activity.finishWithCredentials();
            return;
        }
        try {
            JSONObject error = new JSONArray(StreamUtils.readString((InputStream) entry.extra)).getJSONObject(0);
            activity.onRegisterFailed(error.optInt("Code"), error.optString("Message"));
        } catch (Exception e) {
            activity.onRegisterFailed(-1, activity.getString(R.string.networknoresponse));
        }
    }
}
