package com.oblalor.android.lib.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.q;

/**
 * qq验证接收器
 * 
 */
public class QQLogin$AuthReceiver extends BroadcastReceiver {
    /**
     * login
     */
    final QQLogin login;

    /**
     * @param login
     *            QQLogin
     */
    public QQLogin$AuthReceiver(QQLogin login) {
        this.login = login;
    }

    @Override
    public void onReceive(Context pContext, Intent pIntent) {
        login.activity.runOnUiThread(new ShowProgressTask(this));
        Bundle extras = pIntent.getExtras();
        String url = extras.getString("access_token");
        String error = extras.getString("error");
        if (url != null) {
            q.a(url, new QQTokenCallback(this, url));
        }
        if (error != null) {
            login.listener.onLoginFailed();
        }
    }
}
