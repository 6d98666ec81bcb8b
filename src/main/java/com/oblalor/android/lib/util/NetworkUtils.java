/*
 * Forwards network checks to FeatureUtil, and reads the device id from GJApplication's static
 * deviceId field at call time, so it returns whatever value that field holds then.
 */
package com.oblalor.android.lib.util;

import android.content.Context;

import com.oblalor.android.GJApplication;

/**
 * 网络状态（见 FeatureUtil）与设备号。
 */
public final class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return FeatureUtil.isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return FeatureUtil.isNetworkAvailable(context);
    }

    public static String getNetworkType() {
        return FeatureUtil.getNetworkType();
    }

    public static String getDeviceId() {
        return GJApplication.deviceId;
    }
}
