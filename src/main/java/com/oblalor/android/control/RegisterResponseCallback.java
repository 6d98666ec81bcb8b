/*
 * Handles the finished registration request for GJLifeRegisterActivity. Responses are ignored once
 * the activity is finishing or when their tag differs from requestTag. State 0 passes the entry to
 * LoginManager.handleLoginResponse with a null token; true records an analytics event and calls
 * onRegisterSuccess, false shows a failure toast. Any other state dismisses the dialog first, then
 * parses the error body and picks a message from the state and from the first object's Code and
 * StatusCode. On both failure paths, submitForm is called when finishOnFailure is set.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;

final class RegisterResponseCallback extends HttpResponseHandler {
    final GJLifeRegisterActivity activity;

    RegisterResponseCallback(GJLifeRegisterActivity activity) {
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
        // ignored.
        if (null != entry.userData && !entry.userData.equals(activity.requestTag)) {
            return;
        }

        if (entry.state == 0) {
            if (LoginManager.handleLoginResponse(activity, entry, null)) {
                // 注册成功统计
                GJApplication.getAnalyticsTracker().trackEvent(175, ClientParams.getParams());

                // 注册接口成功
                activity.dismissProgressDialog(671);
                activity.onRegisterSuccess();
            } else {
                //注册接口失败
                activity.dismissProgressDialog(671);
                activity.toast("注册失败");

                if (activity.finishOnFailure) {
                    activity.submitForm();
                }
            }
        } else {
            activity.dismissProgressDialog(671);
            if (entry.extra != null) {
                String content = StreamUtils.readString((InputStream) entry.extra);
                try {
                    JSONArray jso = new JSONArray(content);
                    // optInt gives 0 for a missing Code or StatusCode. getString throws when
                    // Message or Detail is missing, and the catch below turns that into the
                    // no-response toast.
                    int code = jso.getJSONObject(0).optInt("Code");
                    int statuscode = jso.getJSONObject(0).optInt("StatusCode");
                    String messsage = jso.getJSONObject(0).getString("Message");
                    String detailMeaasge = jso.getJSONObject(0).getString("Detail");
                    // Code 6 reveals the captcha before any of the state checks, so it happens for
                    // every state.
                    if (code == 6) {
                        activity.showCaptcha(true);
                    }
                    // States 1 and 3 give the no-response toast. State 2 uses the server's
                    // Message. Any other state gives the network error toast.
                    if (entry.state != 1 &&
                            entry.state != 3) {
                        if (entry.state == 2) {
                            if (messsage != null&&messsage.length() > 0) {
                                // Code 0 with StatusCode 472 puts Detail into the detail error
                                // text. Because 0 is not 7, the Message is then toasted as well.
                                if (code==0&&statuscode==472) {
                                    activity.detailErrorText.setText(detailMeaasge);
                                    activity.detailErrorText.setVisibility(View.VISIBLE);
                                }

                                if(code == 7) {
                                    activity.captchaErrorText.setText(messsage);
                                    activity.captchaErrorText.setVisibility(View.VISIBLE);
                                } else {
                                    activity.toast(messsage);
                                }
                            } else {
                                activity.toast(activity.getString(R.string.networkerror));
                            }
                        } else {
                            activity.toast(activity.getString(R.string.networkerror));
                        }
                    } else {
                        activity.toast(activity.getString(R.string.networknoresponse));
                    }

                } catch (Exception e) {
                    activity.toast(activity.getString(R.string.networknoresponse));
                }
            } else {
                activity.toast(activity.getString(R.string.networknoresponse));
            }

            if (activity.finishOnFailure) {
                activity.submitForm();
            }
        }
    }
}
