/*
 * Static helpers grouped by concern. Every method that takes an eventId funnels into record, which
 * flattens the parameter map into one key=value string and passes it to AnalyticsTracker. Size
 * conversions use the screen density from GJApplication. Object storage pairs Java serialization
 * with StreamUtils file reads and writes. Post flags are read from the JSON in a post's icons
 * field, and applySettings decides whether a notification is shown and whether it rings or
 * vibrates.
 */
package com.oblalor.android.lib.util;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;

import com.oblalor.android.GJApplication;
import com.oblalor.android.analytics.AnalyticsTracker;
import com.oblalor.android.data.model.NotificationSetting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 按名字记的统计事件（送往 AnalyticsTracker），dp/px 换算，对象序列化与存取，帖子标识位，通知提醒设置。
 */
public final class Analytics {

    // ---- 统计事件 ----

    private static void record(Context context, String eventId, Map params) {
        // Pairs are joined with '&' in the map's iteration order, so {from=list} gives
        // "from=list", while a HashMap with two keys has no fixed order. StringBuilder.append
        // writes a null key or value as "null".
        StringBuilder value = new StringBuilder();
        if (params != null) {
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (value.length() > 0) {
                    value.append('&');
                }
                value.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        // A null context falls back to the application instance, which the overloads without a
        // context rely on.
        Context app = context != null ? context : GJApplication.getInstance();
        // A null or empty map sends null rather than an empty string.
        AnalyticsTracker.getInstance(app).trackEvent(eventId, value.length() > 0 ? value.toString() : null);
    }

    /**
     * Wraps one key and value in a new map so the single-pair overloads share record's formatting.
     */
    private static Map pair(String key, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        return map;
    }

    public static void trackEvent(String eventId) {
        record(null, eventId, null);
    }

    public static void trackEvent(Context context, String eventId) {
        record(context, eventId, null);
    }

    public static void trackEvent(Context context, String eventId, Map params) {
        record(context, eventId, params);
    }

    public static void trackEvent(Context context, String eventId, String key, String value) {
        record(context, eventId, pair(key, value));
    }

    public static void trackSimpleEvent(String eventId) {
        record(null, eventId, null);
    }

    public static void trackEventWithParams(Context context, String eventId, Map params) {
        record(context, eventId, params);
    }

    public static void trackClick(Context context, String eventId, Map params) {
        record(context, eventId, params);
    }

    public static void reportEvent(Context context, String eventId, Map params) {
        record(context, eventId, params);
    }

    public static void onEvent(String eventId) {
        record(null, eventId, null);
    }

    public static void onEvent(Context context, String eventId) {
        record(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map params) {
        record(context, eventId, params);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        record(context, eventId, pair(key, value));
    }

    public static void onSimpleEvent(Context context, String eventId) {
        record(context, eventId, null);
    }

    public static void logEvent(String eventId) {
        record(null, eventId, null);
    }

    public static void logEvent(Context context, String eventId) {
        record(context, eventId, null);
    }

    public static void logEvent(Context context, String eventId, Map params) {
        record(context, eventId, params);
    }

    public static void logDebug(String msg) {
        Logger.debug("Analytics", msg);
    }

    public static void logInfo(String msg) {
        Logger.info("Analytics", msg);
    }

    // ---- 尺寸换算 ----

    public static int dipToPx(float dip) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: 3dp at density
        // 1.5 is 4.5, plus 0.5 gives 5px.
        return (int) (dip * GJApplication.getScreenDensity() + 0.5f);
    }

    public static int dpToPx(float dip) {
        return dipToPx(dip);
    }

    public static int pxToDip(int px) {
        // Uses the same rounding in reverse: 5px at density 1.5 is 3.33, which gives 3.
        return (int) (px / GJApplication.getScreenDensity() + 0.5f);
    }

    public static int pxToSp(float px) {
        // scaledDensity includes the user's font-size setting, so this result can differ from
        // pxToDip.
        float scaledDensity = GJApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity + 0.5f);
    }

    // ---- 序列化 ----

    public static byte[] serialize(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            // Any failure, such as an object that is not Serializable, is logged and turned into
            // null, which callers cannot tell apart from a null input.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            Logger.error("Analytics", e);
            return null;
        }
    }

    public static Object deserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            // Returns null on any failure, including a class that cannot be found or bytes that
            // are not a serialized stream.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (Exception e) {
            Logger.error("Analytics", e);
            return null;
        }
    }

    public static byte[] toBytes(Object obj) {
        return serialize(obj);
    }

    public static Object fromBytes(byte[] data) {
        return deserialize(data);
    }

    /**
     * 把对象序列化写入文件；写失败时不留下残缺文件。
     */
    public static boolean writeObject(Object obj, String path) {
        // If serialization fails, no write is attempted and false is returned.
        byte[] data = serialize(obj);
        return data != null && StreamUtils.writeToFile(new ByteArrayInputStream(data), path);
    }

    public static boolean saveObject(Object obj, String path) {
        return writeObject(obj, path);
    }

    /**
     * 读回 writeObject 写的对象；文件不存在或读不出时为 null。
     */
    public static Object readObject(String path) {
        File file = new File(path);
        // A missing file returns null before any stream is opened; read errors and bad content
        // also give null, through either this catch or deserialize.
        if (!file.exists()) {
            return null;
        }
        try {
            return deserialize(StreamUtils.readBytes(new FileInputStream(file)));
        } catch (Exception e) {
            return null;
        }
    }

    public static Object loadObject(String path) {
        return readObject(path);
    }

    // ---- 其它 ----

    public static boolean isPackageInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which gives the false result; flag 0 asks for no extra details.
            GJApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 帖子字段里的 JSON 串解析成对象，没有或不是 JSON 时为 null。
     */
    public static JSONObject getJsonObject(HashMap fields, String key) {
        // An already parsed JSONObject is returned as it is. Any other non-null value is parsed
        // from its toString, so a malformed string gives null.
        Object value = fields == null ? null : fields.get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 帖子的标识位在 "icons" 字段（JSON 串）里，如 {"agent":1,"ding":1}，缺省为 0。
     */
    private static int iconFlag(HashMap fields, String key) {
        JSONObject icons = getJsonObject(fields, "icons");
        // optInt also accepts numbers stored as strings; a missing key or a missing icons field
        // gives 0.
        return icons == null ? 0 : icons.optInt(key, 0);
    }

    public static int getAgentFlag(HashMap fields) {
        return iconFlag(fields, "agent");
    }

    public static int getAgencyFlag(HashMap fields) {
        return iconFlag(fields, "agency");
    }

    public static int getTopFlag(HashMap fields) {
        return iconFlag(fields, "ding");
    }

    public static int getPinnedFlag(HashMap fields) {
        return iconFlag(fields, "top");
    }

    public static int getValidateFlag(HashMap fields) {
        return iconFlag(fields, "validate");
    }

    public static int getValidatedFlag(HashMap fields) {
        return iconFlag(fields, "validate");
    }

    public static int getRealVerifyFlag(HashMap fields) {
        return iconFlag(fields, "real_verify");
    }

    public static int getHotWant(HashMap fields) {
        return iconFlag(fields, "hot_want");
    }

    public static int getReadyWork(HashMap fields) {
        return iconFlag(fields, "ready_work");
    }

    /**
     * 按推送设置处理一条通知：这类消息关闭时返回 null（不显示）；在 startTime 到 endTime
     * 点之间按 remindType 响铃（1 或 3）、按 vibrateState 或 remindType 2/3 振动，其余时间静默。
     * type：1 聊天，2 消息，3 系统，4 订阅帖子，其它算其它类。
     */
    public static Notification applySettings(int type, Notification notification, NotificationSetting setting) {
        // A null notification or null settings pass through unchanged, so with no settings the
        // notification is shown as built.
        if (notification == null || setting == null) {
            return notification;
        }
        int receive;
        switch (type) {
            case 1:
                receive = setting.receiveImState;
                break;
            case 2:
                receive = setting.receiveMsgState;
                break;
            case 3:
                receive = setting.receiveSystemState;
                break;
            case 4:
                receive = setting.receivePostState;
                break;
            default:
                receive = setting.receiveOtherState;
                break;
        }
        // Only a receive state of exactly 1 lets the notification through; any other value
        // suppresses it.
        if (receive != 1) {
            return null;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // When startTime is after endTime the window wraps past midnight: start 22 and end 7 make
        // hours 22 to 23 and 0 to 6 active. Equal start and end leave no active hour, so every
        // notification is silent.
        boolean awake = setting.startTime <= setting.endTime
                ? hour >= setting.startTime && hour < setting.endTime
                : hour >= setting.startTime || hour < setting.endTime;
        // Both bits are cleared first, so sound and vibration come only from the settings below
        // and not from whatever the caller set.
        notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        if (awake) {
            if (setting.remindType == 1 || setting.remindType == 3) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            // remindType 3 turns on both sound and vibration; vibrateState 1 adds vibration even
            // when remindType asks only for sound.
            if (setting.vibrateState == 1 || setting.remindType == 2 || setting.remindType == 3) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
        }
        return notification;
    }

    public static Notification filterNotification(int type, Notification notification, NotificationSetting setting) {
        return applySettings(type, notification, setting);
    }
}
