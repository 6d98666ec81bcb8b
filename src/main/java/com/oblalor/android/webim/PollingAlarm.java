/*
 * Receiver that schedules and runs a periodic poll of the backend. At boot it sets a repeating
 * wake-up alarm that broadcasts pollingAction. Each pollingAction broadcast then posts one JSON
 * body that combines an operation-notice query for the current city with a push-setting sync, and
 * PollingResponseListener handles the response. The other action strings name intents used
 * elsewhere, such as viewMessageAction for system-message notifications.
 */
package com.oblalor.android.webim;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.GJApplication;
import com.oblalor.android.AppConstants;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.login.LoginManager;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时向服务器轮询运营通知与推送设置
 *
 */
public class PollingAlarm extends BroadcastReceiver {
    public static final String pollingAction = AppConstants.basePackage
            + ".action.POLLING";

    public static final String viewMessageListAction = AppConstants.basePackage
            + ".action.VIEW_MESSAGE_LIST";

    public static final String viewMessageAction = AppConstants.basePackage
            + ".action.VIEW_MESSAGE";

    public static final String viewOperateMessageAction = AppConstants.basePackage
            + ".action.VIEW_OPERATE_MESSAGE_INCOMING";

    /** An operation notice has been read. */
    public static final String ACTION_OPERATE_MSG_READ = AppConstants.basePackage
            + ".action.OPERATE_MSG_READ";

    public static String apiBaseUrl = "http://mbbackend.example/";

    /**
     * Alarm interval: 2 × 60 × 60 × 1000 = 7,200,000 ms, that is, two hours.
     */
    public static long activePeriod = 2 * 60 * 60 * 1000L;

    public static long testPeriod = 10 * 60 * 1000L;

    public static String backupApiBaseUrl = "http://mbbackend.static3.example/";

    /**
     * Sent as the action field of PushSettingSync. It is private and never reassigned in this
     * class, so the value sent is always 1.
     */
    private static int pushActionType = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The first poll fires immediately, then once every activePeriod. FLAG_UPDATE_CURRENT with
        // request code 0 yields the same PendingIntent each time, so a later boot replaces the
        // alarm instead of adding a second one.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            Context c = GJApplication.getInstance();
            Intent sender = new Intent(pollingAction);
            PendingIntent poll = PendingIntent.getBroadcast(c, 0, sender,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager am = (AlarmManager) c
                    .getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    activePeriod, poll);
        } else if (action.equals(pollingAction)) {
            GJApplication c = GJApplication.getInstance();

            // The whole JSON object travels in a single form field, jsonArgs, which forms the
            // entire request body.
            final String body = "jsonArgs=" + buildPollingJson();

            HttpPost hp = (HttpPost) HttpRequestBuilder.buildHttpRequest(c,
                    apiBaseUrl, body, "json2", "AndroidInterFace", true);
            // The request is queued on the shared HttpService, and this receiver returns without
            // waiting for it.
            HttpRequestEntry hre = new HttpRequestEntry(
                    0, hp);
            hre.setListener(new PollingResponseListener(this, c));

            HttpService.getInstance().submit(hre);
        }
    }

    /**
     * Builds
     * {"GetOperationNotice":{"city_id":…},"PushSettingSync":{"action":1,"loginId":…,"lastchangetime":…}}.
     * lastchangetime is the empty string when no NotificationSetting instance exists.
     */
    private static String buildPollingJson() {
        CityNode cn = AppDataHelper.getCityInfo(GJApplication.getInstance());

        NotificationSetting ns = NotificationSetting.getInstance();
        String lastChangeTime = "";

        if (ns != null) {
            lastChangeTime = ns.lastPushTime;
        }

        JSONObject json = new JSONObject();
        try {
            JSONObject opJo = new JSONObject();
            opJo.put("city_id", cn.rowId);
            json.put("GetOperationNotice", opJo);

            JSONObject jo = new JSONObject();
            jo.put("action", pushActionType);
            jo.put("loginId", LoginManager.getLoginId());
            jo.put("lastchangetime", lastChangeTime);
            json.put("PushSettingSync", jo);

        } catch (JSONException e) {
        }

        // After a JSONException, the keys added before it remain and are returned.
        return json.toString();
    }
}
