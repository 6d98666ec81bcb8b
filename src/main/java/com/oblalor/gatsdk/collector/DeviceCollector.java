/*
 * Reports the ANDROID_ID setting and the list of system features, both as plain strings.
 */
package com.oblalor.gatsdk.collector;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.provider.Settings;

/**
 * 设备标识与硬件特性。
 */
public class DeviceCollector {

    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing setting becomes the empty string.
        return id == null ? "" : id;
    }

    public static String getDeviceFeatures(Context context) {
        StringBuilder sb = new StringBuilder();
        FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
        if (features != null) {
            for (FeatureInfo feature : features) {
                if (feature.name != null) {
                    // Each named feature ends with a newline, so two features give "a\nb\n";
                    // entries with a null name are skipped.
                    sb.append(feature.name).append('\n');
                }
            }
        }
        return sb.toString();
    }
}
