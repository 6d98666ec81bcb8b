/*
 * Stores the current epoch milliseconds under the user id followed by "date", for example
 * "42date". Each call overwrites the previous value.
 */
package com.oblalor.android.broker.utils;

import android.content.Context;

import com.oblalor.android.lib.login.LoginManager;

/**
 * 记下当前用户最近一次改动打招呼设置（或打招呼）的时间，存在 "mGreetingsName" 的 "用户Id" + "date" 下
 */
public final class DateUtils {
    private DateUtils() {
    }

    public static void refresh(Context context) {
        context.getSharedPreferences("mGreetingsName", Context.MODE_PRIVATE).edit()
                .putLong(LoginManager.getUserId() + "date", System.currentTimeMillis()).commit();
    }
}
