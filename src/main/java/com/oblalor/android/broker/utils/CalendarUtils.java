/*
 * Static calendar helper.
 */
package com.oblalor.android.broker.utils;

import java.util.Calendar;

/**
 * 日历计算
 */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    /** month 从 1 开始；返回该年该月的天数 */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the set year and month count. Month - 1
        // is needed because Calendar months start at 0. For example, month 2 of a leap year gives
        // 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
