/*
 * Handles the finished login request for GJLifeLoginActivity. Responses are ignored once the
 * activity is finishing or when they carry a stale tag. State 0 passes the entry and the
 * activity's token to LoginManager.handleLoginResponse and calls onLoginSuccess on true. Any other
 * state reads the error body as a JSON array and routes its first object's Code and Message to a
 * field error, the captcha, the unfreeze screen or a toast.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

final class LoginResponseCallback extends HttpResponseHandler {
    final GJLifeLoginActivity activity;

    LoginResponseCallback(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry entry) {
        super.onHttpComplete(entry);
    }

    @Override
    public final void onComplete(HttpRequestEntry entry) {
        if (activity.isFinishing()) {
            return;
        }
        // A null userData passes this check; only a non-null tag that differs from requestTag is
        // dropped.
        if (entry.userData != null && !entry.userData.equals(activity.requestTag)) {
            return;
        }

        if (entry.state == 0) {
            if (LoginManager.handleLoginResponse(activity, entry, activity.token)) {
                activity.onLoginSuccess();
            } else {
                //登录接口失败
                activity.dismissProgressDialog();
                activity.toast("登录失败");

                // With finishOnFailure set, a rejected login also calls submitForm after the
                // toast.
                if (activity.finishOnFailure) {
                    activity.submitForm();
                }
            }
        } else {
            //登录接口失败
            if (entry.extra != null) {
                // The stream in extra is read into a string. An empty array, a body that is not a
                // JSON array, or a first object without Code or Message throws JSONException and
                // ends in the network error toast.
                String content = StreamUtils.readString((InputStream) entry.extra);
                try {
                    JSONArray jso = new JSONArray(content);
                    int code = jso.getJSONObject(0).getInt("Code");
                    String messsage = jso.getJSONObject(0).getString("Message");
                    if (code == 6) {
                        activity.showCaptcha(true);
                    }
                    if (code == 8) {
                        activity.showCaptcha(true);
                    }
                    // Code 8 reveals the captcha and shows Message under the password field. Code
                    // 6 reveals the captcha and then falls through to the generic toast.
                    if (code == 0 ||code == 8) {
                        activity.passwordErrorText.setText(messsage);
                        activity.passwordErrorText.setVisibility(View.VISIBLE);
                    } else if(code == 7) {
                        activity.captchaErrorText.setText(messsage);
                        activity.captchaErrorText.setVisibility(View.VISIBLE);
                    } else if(code == 100){
                        Intent i = new Intent(activity.mContext, UnfrozenAccountActivity.class);
                        activity.startActivity(i);
                    }else{
                        activity.toast(messsage);
                    }
                } catch (JSONException ex) {
                    activity.toast(activity.getString(R.string.networkerror));
                }

            } else {
                activity.toast(activity.getString(R.string.networknoresponse));
            }

            if (activity.finishOnFailure) {
                activity.submitForm();
            }
            activity.dismissProgressDialog();
        }
    }
}
