/*
 * Reads the auth code reply and reports to the activity. Status 0 goes to showIntegerOnUi(0). A
 * missing stream, a parse error or any other status ends at showPairOnUi, with either the default
 * text or the reply's errMessage.
 */
package com.oblalor.android.publish.control;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 简历手机验证码的校验结果：通过时交给showIntegerOnUi(0)，否则把原因交给showPairOnUi
 */
final class JianliAuthCodeListener implements HttpCompleteListener {
    final PubJianliTemplateActivity activity;

    JianliAuthCodeListener(PubJianliTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpComplete(HttpRequestEntry entry) {
        String msg = "验证失败，请稍后重试";
        try {
            if (entry.extra instanceof InputStream) {
                JSONObject json = new JSONObject(StreamUtils.readString((InputStream) entry.extra));
                // A missing status counts as failure here, because the default is -1.
                if (json.optInt("status", -1) == 0) {
                    activity.showIntegerOnUi(0);
                    return;
                }
                // errMessage replaces the default whenever the key is present, even if it is
                // empty.
                msg = json.optString("errMessage", msg);
            }
        } catch (Exception e) {
        }
        activity.showPairOnUi("验证失败", msg);
    }
}
