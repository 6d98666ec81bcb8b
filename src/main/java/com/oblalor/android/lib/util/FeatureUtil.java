/*
 * Answers network and device questions from Android system services. Every network check goes
 * through activeNetwork, so a missing ConnectivityManager and no active network both read as
 * offline. getNetworkType, shouldShowThumbnails and isTablet use the application instance instead
 * of a caller's Context. configureClient changes a caller's HttpClient only when the active
 * network is not WIFI.
 */
package com.oblalor.android.lib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.oblalor.android.GJApplication;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络状态与设备特性。
 */
public final class FeatureUtil {

    /**
     * Null when the connectivity service is unavailable or no network is active; callers treat
     * null as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * isNetworkConnected, isAvailable and isEnabled return exactly what isNetworkAvailable
     * returns.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isEnabled(Context context) {
        return isNetworkAvailable(context);
    }

    public static ConnectionType getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return ConnectionType.NONE;
        }
        // Any connected type other than WIFI, not only cellular, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectionType.WIFI : ConnectionType.MOBILE;
    }

    /**
     * "wifi"、移动网络的 APN 名（如 cmnet）或 "none"。
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork(GJApplication.getInstance());
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String apn = info.getExtraInfo();
        // An APN of "CMNET" gives "cmnet"; a mobile network with no extra info gives "mobile".
        return TextUtils.isEmpty(apn) ? "mobile" : apn.toLowerCase();
    }

    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // Gives an empty string, never null, when telephony is absent or the operator name is
        // null.
        return name == null ? "" : name;
    }

    /**
     * 自动模式下列表只在 WIFI 时显示缩略图。
     */
    public static boolean shouldShowThumbnails() {
        return getConnectionType(GJApplication.getInstance()) == ConnectionType.WIFI;
    }

    public static boolean isTablet() {
        Configuration config = GJApplication.getInstance().getResources().getConfiguration();
        // Tablet means the smallest screen side is at least 600 dp, whatever the orientation.
        return config.smallestScreenWidthDp >= 600;
    }

    /**
     * 移动网络走 APN 代理（如 cmwap 的 10.0.0.172）时，让 HttpClient 经代理发送。
     */
    public static void configureClient(Context context, DefaultHttpClient client) {
        NetworkInfo info = activeNetwork(context);
        // With no active network, or on WIFI, the client is left as it was; a proxy that is
        // already set is not removed.
        if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) {
            return;
        }
        String host = android.net.Proxy.getDefaultHost();
        int port = android.net.Proxy.getDefaultPort();
        // The proxy is set only when the system reports both a non-empty host and a positive port.
        if (!TextUtils.isEmpty(host) && port > 0) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
        }
    }
}
