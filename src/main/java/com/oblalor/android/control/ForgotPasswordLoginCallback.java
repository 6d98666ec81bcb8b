/*
 * Handles the server reply to a password reset in ForgotPasswordActivity, which also logs the user
 * in. A failed request gets one of two alerts, chosen by request state. A body with status 0 has
 * its login id, name and session headers checked and saved through LoginManager, then the extended
 * user info is saved, and both the reset screen and the login screen are closed. Any other status
 * toasts the server's errDetail, and any parse or header error toasts a generic failure message.
 */
package com.oblalor.android.control;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class ForgotPasswordLoginCallback extends HttpResponseHandler {
    final ForgotPasswordActivity activity1;

    ForgotPasswordLoginCallback(ForgotPasswordActivity forgotpasswordactivity) {
      super();
      this.activity1 = forgotpasswordactivity;
    }

    @Override
    public final void onComplete(HttpRequestEntry httprequestentry) {
      if (!this.activity1.isFinishing()) {
        this.activity1.dismissProgressDialog();
        // A null entry counts as failure and gets the second, general alert.
        if (((httprequestentry == null) || (httprequestentry.state != 0))) {
          // -2 and -3 mean the network could not be reached
          if ((httprequestentry != null) && ((httprequestentry.state == -2) || (httprequestentry.state == -3))) {
            if (!this.activity1.isFinishing()) {
              this.activity1.showAlertDialog("\u62b1\u6b49\uff0c\u60a8\u7684\u7f51\u7edc\u65e0\u6cd5\u8fde\u901a\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5\uff01");
            }
          } else if (!this.activity1.isFinishing()) {
            this.activity1.showAlertDialog("\u62b1\u6b49\uff0c\u670d\u52a1\u5668\u6b63\u5728\u7ef4\u62a4\uff0c\u8bf7\u60a8\u7a0d\u540e\u91cd\u8bd5\u3002");
          }
        } else {
          String s = StreamUtils.readString((InputStream) httprequestentry.extra);
          try {
            JSONObject localJSONObject1 = new JSONObject(s);
            // -1000 is the default for a missing status, so a body without status is treated as an
            // error and shows errDetail, which is empty if absent.
            if (localJSONObject1.optInt("status", -1000) == 0) {
              // If data is missing, jsonobject is null and the next line throws, which the catch
              // turns into the generic failure toast.
              JSONObject jsonobject = localJSONObject1.optJSONObject("data");
              String s1 = jsonobject.optString("LoginId");
              String s2 = jsonobject.optString("LoginName");
              String s3 = httprequestentry.response.getLastHeader("SessionId").getValue();
              String s4 = httprequestentry.response.getLastHeader("Token").getValue();
              String s5 = jsonobject.optString("wapSessionId");
              // optString turns a JSON null into the text "null", so that value is rejected for
              // the login id; wapSessionId (s5) is not checked.
              if ((s1 != null) && (s1.length() > 0) && (!s1.equals("null")) && (s2 != null) && (s2.length() > 0) && (s3 != null) && (s3.length() > 0) && (s4 != null) && (s4.length() > 0)) {
                LoginManager.saveUserSession(this.activity1, s1, s2, s3, s4, s5);
                JSONObject localJSONObject2 = jsonobject.optJSONObject("extUserInfo");
                // Without extUserInfo the session is saved, but no event is logged and neither
                // screen closes, so the user stays on the reset screen.
                if (localJSONObject2 != null) {
                  String s6 = localJSONObject2.optString("IsPhone");
                  // optDouble gives NaN for a missing account, while the int fields default to 0.
                  float f = (float) localJSONObject2.optDouble("account");
                  int i = localJSONObject2.optInt("postNum");
                  int j = localJSONObject2.optInt("favoriteNum");
                  int k = localJSONObject2.optInt("remainResumeNum");
                  String s7 = localJSONObject2.optString("payUrl");
                  // Both bizInfo values stay 0 when bizInfo is absent.
                  int l = 0;
                  int i1 = 0;
                  JSONObject localJSONObject3 = localJSONObject2.optJSONObject("bizInfo");
                  if (localJSONObject3 != null) {
                    l = localJSONObject3.optInt("housingBack");
                    i1 = localJSONObject3.optInt("fuwuDian");
                  }
                  LoginManager.saveUserInfo(this.activity1, s1, s2, s6, i, j, k, f, s7, l, i1);
                  GJApplication.getAnalyticsTracker().onEvent(779);
                  this.activity1.finish();
                  // Closes the login screen as well, so both screens of this flow are gone after
                  // success.
                  GJLifeLoginActivity.finishActiveInstance();
                }
              }
            } else {
              // The server's message is shown as sent; a missing errDetail gives an empty toast.
              String s8 = localJSONObject1.optString("errDetail");
              this.activity1.toast(s8);
            }
          } catch (Exception localException) {
            this.activity1.toast("重置密码失败！");
          }
        }
      }
    }
}
