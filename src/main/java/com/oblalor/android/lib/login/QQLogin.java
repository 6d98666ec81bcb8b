/*
 * Drives a QQ login from an activity. registerReceiver listens for the com.tencent.auth.BROWSER
 * broadcast, login passes the activity, the current accessToken and a scope list to r.a, and
 * unregisterReceiver stops listening. The receiver shows a progress dialog on the UI thread and
 * hands a returned access_token to q.a with a QQTokenCallback. That callback stores accessToken
 * and leads to QQUserInfoCallback, which reports to the LoginListener. registerReceiver must have
 * run before the broadcast arrives.
 */
package com.oblalor.android.lib.login;

import android.content.IntentFilter;
import android.webkit.WebView;

import com.oblalor.android.common.GJActivity;
import com.tencent.tauth.r;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.tauth.q;

/**
 * 使用qq帐号登录
 * 
 */
public final class QQLogin {
    /**
     * 授权后取得的用户标识
     */
    String accessToken;
    /**
     * activity
     */
    GJActivity activity;
    /**
     * 登录监听器
     */
    LoginListener listener;
    /**
     * receiver
     */
    private AuthReceiver receiver;
    
    /**
     * 构造函数
     * 
     * @param activity
     * @param listener
     */
    public QQLogin(GJActivity activity, LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 注册验证接收器
     */
    public final void registerReceiver() {
        // Each call creates a new receiver and overwrites the reference, so unregisterReceiver
        // later removes only the most recent one.
        receiver = new AuthReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.auth.BROWSER");
        activity.registerReceiver(receiver, filter);
    }

    /**
     * 验证登录
     */
    public final void login() {
        WebView.enablePlatformNotifications();
        // The accessToken field passed here is null until a QQTokenCallback has stored a value.
        r.a(activity,
                accessToken,
                "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album",
                "YOUR_QQ_APP_ID",
                "_self",
                "auth://tauth.qq.com/",
                null,
                null);
    }

    /**
     * 注销验证接收器
     */
    public final void unregisterReceiver() {
        // Does nothing if registerReceiver was never called.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }

    /**
     * qq验证接收器
     * 
     */
    public static class AuthReceiver extends BroadcastReceiver {
        /**
         * login
         */
        final QQLogin login;

        /**
         * @param login
         *            QQLogin
         */
        public AuthReceiver(QQLogin login) {
            this.login = login;
        }

        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            // The dialog is posted before the extras are checked, so it appears for error
            // broadcasts too.
            login.activity.runOnUiThread(new ShowProgressTask(this));
            Bundle extras = pIntent.getExtras();
            String url = extras.getString("access_token");
            String error = extras.getString("error");
            // An access_token extra goes to q.a together with a QQTokenCallback that keeps this
            // value.
            if (url != null) {
                q.a(url, new QQTokenCallback(this, url));
            }
            // The two checks are independent, so a broadcast carrying both extras starts the token
            // request and also reports failure.
            if (error != null) {
                login.listener.onLoginFailed();
            }
        }
    }
}
