/*
 * Starts a Weibo login for an activity. login builds a b_2 from the app key, a redirect address
 * and scope, wraps it with the activity in the auth helper, and calls the helper with a
 * WeiboAuthCallback. That callback and WeiboUserInfoCallback write accessToken and uid back here
 * and report through listener. getAuthHelper returns null until login has run.
 */
package com.oblalor.android.lib.login;

import com.oblalor.android.common.GJActivity;
import com.weibo.sdk.android.b_2;

/**
 * 微博登录
 * 
 */
public final class WeiboLogin {
    /**
     * 授权帮助类
     */
    private com.weibo.sdk.android.a.a authHelper;
    /**
     * accessToken
     */
    String accessToken;
    /**
     * scope
     */
    public final String scope =
            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog";
    /**
     * activity
     */
    private GJActivity activity;
    /**
     * 登录监听器
     */
    LoginListener listener;
    /**
     * uid
     */
    long uid = 0l;
    /**
     * 请求监听器
     */
    com.weibo.sdk.android.net.g requestListener = new WeiboUserInfoCallback(this);

    /**
     * @param activity
     *            activity
     * @param listener
     *            listener
     */
    public WeiboLogin(GJActivity activity, LoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 登录
     */
    public final void login() {
        b_2 weibo =
                b_2.a("YOUR_WEIBO_APP_KEY",
                        "https://api.weibo.com/oauth2/default.html", scope);
        // Each login call replaces authHelper, so getAuthHelper returns the helper from the latest
        // call.
        authHelper = new com.weibo.sdk.android.a.a(activity, weibo);
        authHelper.a(new WeiboAuthCallback(this), null);
    }

    /**
     * 获取授权帮助类
     * 
     * @return 授权帮助类
     */
    public final com.weibo.sdk.android.a.a getAuthHelper() {
        return authHelper;
    }
}
