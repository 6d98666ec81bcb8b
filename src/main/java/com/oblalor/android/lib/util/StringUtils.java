/*
 * String checks and URL helpers; number parsing and image URLs forward to ImageUrlUtils, and
 * buildUrl prefixes relative paths with HttpRequestBuilder.webappUrl.
 */
package com.oblalor.android.lib.util;

import com.oblalor.android.common.HttpRequestBuilder;

/**
 * 字符串判断与转换。
 */
public final class StringUtils {

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * 11 位、以 1 开头的手机号。
     */
    public static boolean isPhoneNumber(String s) {
        // Accepts "13800138000"; spaces, dashes or a +86 prefix fail.
        return s != null && s.matches("1\\d{10}");
    }

    public static boolean isValidPhone(String s) {
        return isPhoneNumber(s);
    }

    public static int parseInt(String s, int def) {
        return ImageUrlUtils.parseInt(s, def);
    }

    public static int parseIntOrDefault(String s, int def) {
        return ImageUrlUtils.parseInt(s, def);
    }

    public static long parseLong(String s, long def) {
        return ImageUrlUtils.parseLong(s, def);
    }

    public static String buildImageUrl(String url, int width, int height, boolean crop) {
        return ImageUrlUtils.buildImageUrl(url, width, height, crop);
    }

    /**
     * 补全网页地址的 http:// 前缀。
     */
    public static String formatUrl(String url) {
        if (url == null || url.length() == 0 || url.indexOf("://") > 0) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * 完整地址原样（补全前缀）；否则是网页应用下的路径。
     */
    public static String buildUrl(String s) {
        if (s == null || s.indexOf("://") > 0 || s.startsWith("www.")) {
            return formatUrl(s);
        }
        // "list/1" becomes webappUrl + "/list/1"; an empty string gives webappUrl followed by a
        // slash.
        return HttpRequestBuilder.webappUrl + "/" + s;
    }
}
