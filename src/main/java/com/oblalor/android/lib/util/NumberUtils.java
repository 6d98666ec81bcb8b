/*
 * Checks for plain digits and parses numbers; parsing defers to ImageUrlUtils, so bad or null
 * input gives the caller's default.
 */
package com.oblalor.android.lib.util;

/**
 * 数字判断与解析。
 */
public final class NumberUtils {

    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }

    public static int parseInt(String s, int def) {
        return ImageUrlUtils.parseInt(s, def);
    }

    public static long parseLong(String s, long def) {
        return ImageUrlUtils.parseLong(s, def);
    }
}
