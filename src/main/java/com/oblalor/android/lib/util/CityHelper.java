/*
 * Reads the current city saved by AppDataHelper through the application context, and formats times
 * with SimpleDateFormat. Every date helper here ends in formatTime.
 */
package com.oblalor.android.lib.util;

import android.content.Context;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityNode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前城市（AppDataHelper 保存的城市）与时间格式化。
 */
public final class CityHelper {

    public static CityNode getCurrentCity(Context context) {
        return AppDataHelper.getCityInfo(context);
    }

    /**
     * 当前城市代码，未选城市时为空串。
     */
    public static String getCurrent() {
        CityNode city = getCurrentCity(GJApplication.getInstance());
        return city.cityCode == null ? "" : city.cityCode;
    }

    public static String getCityName() {
        CityNode city = getCurrentCity(GJApplication.getInstance());
        // As in getCurrent, a null name is returned as an empty string.
        return city.name == null ? "" : city.name;
    }

    public static String formatTime(long millis, String pattern) {
        // A new SimpleDateFormat is made per call, in the default locale and time zone, so no
        // instance of that non-thread-safe class is shared; an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    public static String formatDate(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    public static String formatNow(String pattern) {
        return formatDate(pattern);
    }
}
