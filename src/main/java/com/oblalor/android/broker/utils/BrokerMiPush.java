/*
 * Handles callbacks from the push SDK and provides static helpers around them. When a register
 * result with exactly one argument arrives, the ID is kept in a static field and in the
 * "ganjilib-business" preferences. It is reported to the server only if it differs from the stored
 * one, and then the alias and a customer topic are handed to the SDK. Incoming message payloads
 * are parsed as JSON, and only types 8 and 3 raise a notification through showNotification.
 * setAlias and unsetAlias do nothing until a registration ID has been stored, so they take effect
 * only after a register callback has run in this launch or an earlier one.
 */
package com.oblalor.android.broker.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalor.android.CacheStore;
import com.oblalor.android.GJApplication;
import com.oblalor.android.action.WebViewActivity;
import com.oblalor.android.broker.R;
import com.oblalor.android.broker.activity.TabMainActivity;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.PostDataParser;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.xiaomi.MiPushLogger;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * MiPush
 */
public class BrokerMiPush extends PushMessageReceiver {

    private static final String TAG = "BrokerMiPush";
    public static final String VIEW_MESSAGE_ACTION = com.oblalor.android.AppConstants.basePackage + ".action.VIEW_MESSAGE";
    /**
     * Set only by the register callback in this process; registerIfMainProcess uses it to skip
     * registering again, while isRegistered reads the stored preference instead.
     */
    private static String regId;

    static {
        // Runs once when the class is loaded, before any callback or static helper here, passing
        // the app context and a MiPushLogger to the SDK.
        com.xiaomi.mipush.sdk.a_2.a(GJApplication.getAppContext(), new MiPushLogger());
    }

    /*
     * MiPush command回调
     */
    @Override
    public final void a(Context context, com.xiaomi.mipush.sdk.f_2 command) {
        Logger.debug(TAG, "onCommandResult, " + command.toString());
        String cmdName = command.b();
        List<String> cmdArgs = command.c();
        // A null argument list ends handling after the log line; in every branch below, an
        // argument list whose size is not exactly one is also ignored.
        if (cmdArgs == null) {
            return;
        }

        if ("register".equals(cmdName)) {
            if (cmdArgs.size() == 1) {
                Logger.debug(TAG, "register successfully, regId: " + cmdArgs.get(0));
                regId = cmdArgs.get(0);

                SharedPreferences sp = GJApplication.getAppContext().getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE);
                // Because of this comparison, an unchanged ID is neither rewritten nor reported
                // again; the default "" makes a first registration count as a change.
                if (!sp.getString("mipush_regid", "").equals(regId)) {
                    // commit() writes before the request is queued and before isRegistered below
                    // reads the same key, so that check sees the new ID.
                    sp.edit().putString("mipush_regid", regId).commit();

                    ApiRequest params = new ApiRequest();
                    params.url = HttpRequestBuilder.dataShareUrl;
                    params.interfaceName = "CollectPushRegId";
                    // The ID is URL-encoded before being added; the login ID is added only when
                    // one exists, so a logged-out user reports the ID alone.
                    params.addParam("regId", URLEncoder.encode(regId));
                    String loginId = LoginManager.getLoginId();
                    if (!TextUtils.isEmpty(loginId)) {
                        params.addParam("loginId", loginId);
                    }
                    NetworkQueue.getInstance().enqueue(params);
                }
                // Unlike the report above, the alias is sent on every successful register, even
                // when the ID is unchanged.
                setAlias(PostDataParser.getPushAlias(context));

                // With a customerId of 12 the topic is "customerId_12".
                String topic = "customerId_" + GJApplication.customerId;
                if (isRegistered()) {
                    Logger.debug(TAG, "subscribe " + topic + "...");
                    com.xiaomi.mipush.sdk.d_2.d(GJApplication.getAppContext(), topic, null);
                }
            }
        } else if ("set-alias".equals(cmdName)) {
            if (cmdArgs.size() == 1) {
                Logger.debug(TAG, "setAlias successfully, alias: " + cmdArgs.get(0));
            }
        } else if ("unset-alias".equals(cmdName)) {
            if (cmdArgs.size() == 1) {
                Logger.debug(TAG, "unsetAlias successfully, alias: " + cmdArgs.get(0));
            }
        } else if (com.xiaomi.mipush.sdk.d_2.a.equals(cmdName)) {
            if (cmdArgs.size() == 1) {
                Logger.debug(TAG, "subscribe successfully, topic: " + cmdArgs.get(0));
            }
        } else if (com.xiaomi.mipush.sdk.d_2.b.equals(cmdName)) {
            if (cmdArgs.size() == 1) {
                Logger.debug(TAG, "unsubscribe successfully, topic: " + cmdArgs.get(0));
            }
        }
    }

    /*
     * 接收到消息回调
     */
    @Override
    public final void a(Context context, com.xiaomi.mipush.sdk.g_2 message) {
        if (Logger.enabled) {
            Logger.debug(TAG, "received msg: " + message.toString());
        }

        // A payload that is not JSON throws here and lands in the catch below, so nothing is
        // shown.
        String text = message.c();
        try {
            JSONObject obj = new JSONObject(text);
            // optInt returns 0 when "type" is absent, which matches neither branch; any type other
            // than 8 or 3 is dropped the same way.
            int type = obj.optInt("type");
            if (type == 8) {
                String title = context.getString(R.string.microclass_message);
                // The body comes from the "nt" field and becomes "" when that field is missing,
                // while the title always comes from resources.
                text = obj.optString("nt");
                Intent intent = new Intent(context, TabMainActivity.class);
                intent.putExtra("message_notification", 1);
                showNotification(context, title, text, intent);
            } else if (type == 3) {
                String title = context.getString(R.string.app_name);
                text = obj.optString("nt");
                Intent intent = new Intent(context, WebViewActivity.class);
                // Only this branch sets FLAG_ACTIVITY_NEW_TASK; it opens the web view on the
                // configured port report URL with a fixed title.
                intent.putExtra("URL", WebViewUtils.getInstance().config.portReportUrl);
                intent.putExtra("title", context.getString(R.string.port_report));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                showNotification(context, title, text, intent);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    private void showNotification(Context context, String title, String text, Intent intent) {
        // With request code 0 and FLAG_UPDATE_CURRENT, a later pending intent for the same
        // activity updates the extras of the earlier one instead of creating a second one.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notif = new Notification();
        notif.flags = (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS);
        notif.icon = R.drawable.icon;
        notif.tickerText = title;
        notif.defaults = Notification.DEFAULT_SOUND;
        notif.when = System.currentTimeMillis();
        notif.setLatestEventInfo(context, title, text, pi);
        // The built notification goes through CacheStore.prepareNotification with the shared
        // NotificationSetting; a null result means nothing is posted.
        Notification cachedNotif = CacheStore.prepareNotification(
                1, -1, notif, NotificationSetting.getInstance());
        if (cachedNotif != null) {
            NotificationManager notifMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed ID 205 means each new notification from this receiver replaces the
            // previous one in the tray.
            notifMgr.notify(205, cachedNotif);
        }
    }

    /**
     * 注册MiPush
     */
    public static void registerIfMainProcess() {
        // A non-empty regId means this process has already seen a successful register, so the
        // process lookup and registration are skipped.
        if (TextUtils.isEmpty(regId)) {
            android.app.ActivityManager am = (android.app.ActivityManager) GJApplication.getAppContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            String processName = GJApplication.getAppContext().getPackageName();
            int myPid = android.os.Process.myPid();

            boolean isMainProcess = false;
            for (android.app.ActivityManager.RunningAppProcessInfo processInfo : processes) {
                // The main process is the one whose pid is ours and whose name equals the package
                // name; any other process of the app fails the name test and never registers.
                if (processInfo.pid == myPid && processName.equals(processInfo.processName)) {
                    isMainProcess = true;
                    break;
                }
            }
            if (isMainProcess) {
                com.xiaomi.mipush.sdk.d_2.b(GJApplication.getAppContext(),
                        "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            }
        }
    }

    /**
     * 绑定用户信息
     */
    public static void setAlias(String alias) {
        // Does nothing before a registration ID is stored; the alias goes to the SDK with a null
        // third argument, as in unsetAlias.
        if (isRegistered()) {
            Logger.debug(TAG, "setAlias " + alias + "...");
            com.xiaomi.mipush.sdk.d_2.c(GJApplication.getAppContext(), alias, null);
        }
    }

    /**
     * 清除绑定用户信息
     */
    public static void unsetAlias(String alias) {
        if (isRegistered()) {
            Logger.debug(TAG, "unsetAlias " + alias + "...");
            com.xiaomi.mipush.sdk.d_2.e(GJApplication.getAppContext(), alias, null);
        }
    }

    private static boolean isRegistered() {
        // Reads the persisted ID rather than the static field, so the answer survives restarts;
        // this local regId shadows the field.
        SharedPreferences sp = GJApplication.getAppContext().getSharedPreferences("ganjilib-business", Context.MODE_PRIVATE);
        String regId = sp.getString("mipush_regid", null);
        return !TextUtils.isEmpty(regId);
    }
}
