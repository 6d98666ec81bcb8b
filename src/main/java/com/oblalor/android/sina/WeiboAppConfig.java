package com.oblalor.android.sina;

import android.content.Context;

import com.sina.weibo.sdk.a_2;

/**
 * 新浪微博分享的应用配置：应用 key、等 Weibo 客户端回来后要发的分享，以及向客户端注册本应用。
 */
public final class WeiboAppConfig {
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

    /** 等 Weibo 客户端回来后要发的分享；没有时为 null。 */
    public static Object pendingShare;

    public static void authorize(Context context) {
        a_2.a(context, APP_KEY).a();
    }
}
