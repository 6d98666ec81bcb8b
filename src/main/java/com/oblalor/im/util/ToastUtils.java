/*
 * Shows a long toast with the application context, so no activity is needed; like any toast, it
 * must be shown from a thread with a looper, normally the UI thread.
 */
package com.oblalor.im.util;

import android.widget.Toast;

import com.oblalor.android.GJApplication;

/**
 * 提示信息工具类
 * 
 */
public final class ToastUtils {

    /**
     * 以长时间展示提示
     * 
     * @param text
     */
    public static void showLong(String text) {
        Toast.makeText(GJApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }
}
