/*
 * Hands every outcome back to the activity. Success is posted through runOnUiThread to publish, a
 * rejected code goes to showMessageOnUi, and request or parse failures go to showCodeOnUi with an
 * error code.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 预约发布前的手机验证码校验（UserPhoneAuth, AuthCode）：status为0时接着发布；
 * 否则提示服务器的说明（errDetail，没有时errMessage），请求失败时按错误码提示（1为网络，2为服务器）。
 */
final class AuthCodeCallback implements HttpCompleteListener {
    final PubReservationTemplateActivity activity;

    AuthCodeCallback(PubReservationTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        // State 1 gives error 1 and any other state gives 2; a parse failure below also sets 2.
        int error = entry.state == 1 ? 1 : 2;
        if (entry.state == 0 && entry.extra instanceof InputStream) {
            try {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                String message = json.optString("errDetail");
                if (message.length() == 0) {
                    message = json.optString("errMessage");
                }
                // A missing status counts as passed, because optInt defaults to 0.
                if (json.optInt("status", 0) == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread, since the activity can finish before
                            // the runnable runs.
                            if (!activity.isFinishing()) {
                                activity.publish();
                            }
                        }
                    });
                } else {
                    activity.showMessageOnUi("验证失败", message);
                }
                // Returns so that a parsed reply never also reaches showCodeOnUi.
                return;
            } catch (Exception e) {
                error = 2;
            }
        }
        activity.showCodeOnUi(error);
    }
}
