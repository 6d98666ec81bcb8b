/*
 * Looks up the application's manifest meta-data through PackageManager and returns one entry as a
 * string.
 */
package com.oblalor.gatsdk.collector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道：清单 meta-data 里的 UMENG_CHANNEL，没有时为空串。
 */
public class ChannelCollector {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf keeps non-string values, so numeric meta-data such as 123 comes
                // back as "123"; any lookup failure falls through to the empty string.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception e) {
        }
        return "";
    }
}
