/*
 * Handles the reply to a request for an SMS verification code in ForgotPasswordActivity.
 * onComplete reduces every outcome to the flag j: success requires request state 0, a non-null
 * body that parses as JSON, and status 0; every other case sets an error text. On failure the
 * error is shown, the timer is stopped and the countdown button is reset to its enabled start
 * state. On success the error view is hidden and the running countdown is left alone.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpResponseHandler;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class SmsCodeCallback extends HttpResponseHandler {
    final ForgotPasswordActivity activity;

    SmsCodeCallback(ForgotPasswordActivity paramForgotPasswordActivity) {
      super();
      this.activity = paramForgotPasswordActivity;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry paramHttpRequestEntry) {
      // Skips the base handling entirely once the activity is finishing.
      if (!this.activity.isFinishing()) {
        super.onHttpComplete(paramHttpRequestEntry);
      }
    }

    @Override
    public final void onComplete(HttpRequestEntry paramHttpRequestEntry) {
      if (!this.activity.isFinishing()) {
        int j;
        if ((paramHttpRequestEntry.state == 0) && (paramHttpRequestEntry.extra != null)) {
          String str1 = StreamUtils.readString((InputStream) paramHttpRequestEntry.extra);
          try {
            JSONObject localJSONObject = new JSONObject(str1);
            // optInt defaults to 0 when status is absent, so a parsable body without status counts
            // as success.
            int k = localJSONObject.optInt("status");
            String str3 = localJSONObject.optString("errDetail");
            if (k == 0) {
              j = 1;
            } else {
              this.activity.smsErrorTextView.setText(str3);
              j = 0;
            }
          } catch (Exception localException) {
            this.activity.smsErrorTextView.setText("获取短信验证码失败");
            j = 0;
          }
        } else {
          this.activity.smsErrorTextView.setText("获取短信验证码失败");
          j = 0;
        }
        if (j == 0) {
          // sending failed: show the error and reset the countdown button
          this.activity.smsErrorTextView.setVisibility(View.VISIBLE);
          // timerTask may be null when no countdown has started yet.
          if (this.activity.timerTask != null) {
            this.activity.timerTask.cancel();
          }
          this.activity.getCodeButton.setText("获取短信验证码  300");
          this.activity.getCodeButton.setEnabled(true);
          this.activity.getCodeButton.setTextColor(this.activity.getResources().getColor(R.color.black));
          this.activity.gmtOffset = -1L;
          ForgotPasswordActivity.resetCountdown(this.activity, 0L);
        } else {
          this.activity.smsErrorTextView.setVisibility(View.GONE);
        }
      }
    }
}
