/*
 * Writes info-level messages to the Android log under the tag "GatSDK".
 */
package com.oblalor.gatsdk.util;

import android.util.Log;

/**
 * 调试 SDK 的日志。
 */
public class BLog {

    public static void i(String msg) {
        Log.i("GatSDK", msg);
    }
}
