/*
 * Formatting goes through CityHelper. parse builds its own SimpleDateFormat and maps any failure,
 * including null text, to 0, which cannot be told apart from the epoch.
 */
package com.oblalor.android.lib.util;

import android.content.Context;

/**
 * 时间格式化。
 */
public final class DateUtils {

    public static String format(long millis, String pattern) {
        return CityHelper.formatTime(millis, pattern);
    }

    /**
     * 按 pattern 读出的时间（毫秒），读不出时为 0。
     */
    public static long parse(String text, String pattern) {
        try {
            return new java.text.SimpleDateFormat(pattern).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 当前时间。
     */
    public static String format(Context context, String pattern) {
        // The context is not used; this formats the current time.
        return CityHelper.formatNow(pattern);
    }
}
