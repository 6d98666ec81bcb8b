/*
 * Reads the active network from ConnectivityManager and describes its type or its full state.
 */
package com.oblalor.gatsdk.collector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCollector {

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; the two getters map this
        // to "none" and "" respectively.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 如 WIFI、MOBILE；没有网络时为 "none"。
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = active(context);
        return info == null ? "none" : info.getTypeName();
    }

    public static String getNetworkInfo(Context context) {
        NetworkInfo info = active(context);
        return info == null ? "" : info.toString();
    }
}
