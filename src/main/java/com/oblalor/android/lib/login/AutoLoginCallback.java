/*
 * Handles the reply to the request sent by LoginManager.autoLogin. It first lets
 * LoginManager.handleLoginResponse try to store a renewed session. Only when that returns false
 * does it read the body itself, and it logs the user out when the server reports a nonzero status.
 */
package com.oblalor.android.lib.login;

import android.content.Context;

import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * 自动登录处理
 * 
 */
final class AutoLoginCallback implements HttpCompleteListener {
    /**
     * context
     */
    final Context context;

    /**
     * @param context
     *            应用上下文
     */
    AutoLoginCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onHttpComplete(HttpRequestEntry response) {
        if (LoginManager.handleLoginResponse(context, response, null)) {
            return;
        }

        // 服务端返回非0状态时退出登录
        try {
            // A failed request state, or a body that is not a stream, leaves the stored session
            // untouched and does not log out.
            if (response.state != 0 || !(response.extra instanceof InputStream)) {
                return;
            }

            String result = StreamUtils.readString((InputStream) response.extra);
            JSONObject json = new JSONObject(result);
            // A missing status field counts as 0, so only an explicit nonzero status clears the
            // session.
            int status = json.optInt("status", 0);
            if (status != 0) {
                // 清空用户token信息
                LoginManager.logout(context);
            }
        } catch (Exception e) {
            // Any read or parse failure is only logged, so the current login state is kept.
            Logger.error("login", e);
        }
    }
}
