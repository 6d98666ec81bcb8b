/*
 * Each click records two analytics events, then creates a new WeiboLogin bound to the activity's
 * weiboListener and starts it. Unlike the QQ button, no instance is kept for reuse across clicks.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.WeiboLogin;
import com.oblalor.android.lib.util.Analytics;

final class WeiboLoginClickListener implements View.OnClickListener {
    final GJLifeLoginActivity activity;

    WeiboLoginClickListener(GJLifeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 微博点击量
        GJApplication.getAnalyticsTracker().trackEvent(735);
        Analytics.trackEvent(activity.mContext, "bn_login_weibo");

        activity.weiboLogin = new WeiboLogin(activity, activity.weiboListener);
        activity.weiboLogin.login();
    }
}
