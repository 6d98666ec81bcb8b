/*
 * Checks whether this phone's serial is reported stolen and reports each outcome to the toolbox
 * through sendHandlerMessage. MSG_WIFI goes out when wifi is off. Otherwise MSG_INFO carries text
 * for an unreadable serial, a stolen or clean result, or a failed check. The network read blocks,
 * and results reach the screen only as handler messages.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.oblalor.android.lib.util.StreamUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Phone theft check: asks the check service whether this phone's serial is reported stolen
 * ({"status":1} when it is). It needs wifi on.
 */
final class SecurityCheckTask implements Runnable {
    final DonkeyGalleryActivity activity;

    SecurityCheckTask(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager is treated the same as wifi being off.
        if (wifi == null || !wifi.isWifiEnabled()) {
            DonkeyGalleryActivity.sendHandlerMessage(activity, ToolsHandler.MSG_WIFI, 0, 0, null);
            return;
        }
        String serial = DonkeyGalleryActivity.getSerial(activity);
        if (DonkeyGalleryActivity.isInvalidId(activity, serial)) {
            DonkeyGalleryActivity.sendHandlerMessage(activity, ToolsHandler.MSG_INFO, 0, 0, "无法读取本机序列号，不能检查");
            return;
        }
        String message;
        try {
            // Token and serial are appended with a leading &, so checkUrl must already hold a
            // query string.
            HttpURLConnection connection = (HttpURLConnection) new URL(activity.checkUrl + "&token="
                    + activity.checkToken + "&serial=" + serial).openConnection();
            JSONObject json = new JSONObject(StreamUtils.readString(connection.getInputStream()));
            // Any status other than 1, including a missing one, reads as not stolen; any exception
            // becomes the retry message.
            message = json.optInt("status") == 1 ? "本机已被登记为被盗手机！" : "本机未被登记为被盗手机";
        } catch (Exception e) {
            message = "检查失败，请稍后重试";
        }
        DonkeyGalleryActivity.sendHandlerMessage(activity, ToolsHandler.MSG_INFO, 0, 0, message);
    }
}
