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
     * 当前时间。
     */
    public static String format(Context context, String pattern) {
        return CityHelper.formatNow(pattern);
    }
}
