/*
 * Receives the reply that follows the access_token broadcast. An error reports failure. A success
 * stores the returned value in QQLogin.accessToken and, when both values are non-null, calls q.a
 * with a QQUserInfoCallback.
 */
package com.oblalor.android.lib.login;

import com.tencent.tauth.q;

/**
 * 获取用户登陆token回调监听器
 * 
 */
final class QQTokenCallback implements com.tencent.tauth.b.d {
    /**
     * 验证接收器
     */
    final QQLogin.AuthReceiver receiver;
    /**
     * accessToken
     */
    final String accessToken;

    /**
     * 构造函数
     * 
     * @param receiver
     * @param url
     */
    QQTokenCallback(QQLogin.AuthReceiver receiver, String url) {
        this.receiver = receiver;
        this.accessToken = url;
    }

    @Override
    public final void a(int pErrorCode, String pErrorMsg) {
        receiver.login.listener.onLoginFailed();
    }

    @Override
    public final void a(Object pResponse) {
        // The reply is cast, so a reply of any other type throws here.
        receiver.login.accessToken = ((com.tencent.tauth.a.a) pResponse).a();
        if (accessToken != null && receiver.login.accessToken != null) {
            q.a(accessToken, "YOUR_QQ_APP_ID", receiver.login.accessToken, new QQUserInfoCallback(this));
        }
    }
}
