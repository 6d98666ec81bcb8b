/*
 * Each click records an analytics event and starts a QQ login. The QQLogin helper is created, and
 * its receiver registered, only on the first click, while the activity's qqLogin is still null;
 * later clicks reuse it.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.QQLogin;

final class QqLoginClickListener implements View.OnClickListener {
    final GJLifeLoginActivity activity;

    QqLoginClickListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // qq点击量
        GJApplication.getAnalyticsTracker().trackEvent(580);

        if (activity.qqLogin == null) {
            activity.qqLogin = new QQLogin(activity, activity.qqLoginListener);
            activity.qqLogin.registerReceiver();
        }

        activity.qqLogin.login();
    }
}
