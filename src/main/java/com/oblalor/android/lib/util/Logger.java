/*
 * Static logging front end over android.util.Log, with many alias names. Debug and info output
 * depends on the public enabled flag, which can be changed at runtime; warn and every error
 * overload always write. Messages go through String.valueOf, so a null message logs as "null".
 */
package com.oblalor.android.lib.util;

import android.util.Log;

/**
 * 日志输出。enabled 由 assets/agency.txt 的 log=true 打开；错误总是输出。
 */
public final class Logger {

    /**
     * Read on every debug and info call, so changing it takes effect immediately.
     */
    public static boolean enabled = false;

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        // An exception with no message logs as "null", with its stack trace attached.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static void log(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void log(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }
}
