/*
 * Reads and writes the launch marker kept under "launch_value" in the private "life-generic"
 * preferences, falling back to Constants.launchValue when no value was ever saved.
 */
package com.oblalor.android;

import android.content.Context;

import com.oblalor.android.data.config.Constants;

/**
 * 应用的启动信息
 */
public final class AppInfo {

    /**
     * 记录的启动标记，从未记录时为首次启动的标记
     */
    public static String getLaunchValue(Context context) {
        return context.getSharedPreferences("life-generic", Context.MODE_PRIVATE).getString("launch_value", Constants.launchValue);
    }

    public static void setLaunchValue(Context context, String value) {
        // commit writes synchronously, so a getLaunchValue right after sees the new value; its
        // boolean result is ignored.
        context.getSharedPreferences("life-generic", Context.MODE_PRIVATE).edit().putString("launch_value", value).commit();
    }
}
