/*
 * Builds server-side sizing URLs, image names and MD5 cache keys, and parses or formats numbers
 * from strings. Every URL variant funnels into the four-argument buildImageUrl and differs only in
 * the crop flag or in fixed sizes; every int parser funnels into parseInt. Number parsing returns
 * the caller's default instead of throwing, and the formatters return null or the input when the
 * text is not a number.
 */
package com.oblalor.android.lib.util;

import com.oblalor.android.GJApplication;

import java.math.BigDecimal;
import java.security.MessageDigest;

/**
 * 图片地址（按尺寸取图：地址后加 w、h、c 参数）、缓存键与数字解析。
 */
public final class ImageUrlUtils {

    /**
     * 要求服务器按 width*height 缩放（crop 时裁成正好这个尺寸）；尺寸不大于 0 时原样返回。
     */
    public static String buildImageUrl(String url, int width, int height, boolean crop) {
        if (url == null || url.length() == 0 || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? '?' : '&') + "w=" + width + "&h=" + height + (crop ? "&c=1" : "");
    }

    public static String buildImageUrl(String url, int width, int height) {
        return buildImageUrl(url, width, height, false);
    }

    /**
     * buildSizedUrl, getScaledUrl and the three-argument getResizedUrl never crop; buildThumbUrl
     * and getSizedUrl always crop.
     */
    public static String buildSizedUrl(String url, int width, int height) {
        return buildImageUrl(url, width, height, false);
    }

    public static String buildThumbUrl(String url, int width, int height) {
        return buildImageUrl(url, width, height, true);
    }

    public static String getSizedUrl(String url, int width, int height) {
        return buildImageUrl(url, width, height, true);
    }

    public static String getScaledUrl(String url, int width, int height) {
        return buildImageUrl(url, width, height, false);
    }

    public static String getResizedUrl(String url, int width, int height) {
        return buildImageUrl(url, width, height, false);
    }

    public static String getResizedUrl(String url, int width, int height, boolean crop) {
        return buildImageUrl(url, width, height, crop);
    }

    public static String getThumbUrl(String url, int width, int height, boolean crop) {
        return buildImageUrl(url, width, height, crop);
    }

    public static String getThumbnailUrl(String url, int width, int height, boolean crop) {
        return buildImageUrl(url, width, height, crop);
    }

    /**
     * 小缩略图（120*120，裁切）。
     */
    public static String getThumbUrl(String url) {
        return buildImageUrl(url, 120, 120, true);
    }

    /**
     * 帖子大图按屏幕尺寸取。
     */
    public static String buildPostImageUrl(String url) {
        // Width gets the shorter screen side and height the longer one, so the requested size is
        // the same in either orientation.
        return buildImageUrl(url, GJApplication.getShorterSidePixels(), GJApplication.getLongerSidePixels(), false);
    }

    /**
     * 地址最后一段（不含参数），如 http://h/a/b.jpg?w=1 得 b.jpg。
     */
    public static String getImageName(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        String path = q >= 0 ? url.substring(0, q) : url;
        // With no slash, lastIndexOf gives -1 and the whole path is returned; a path ending in a
        // slash gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getImageFileName(String url) {
        return getImageName(url);
    }

    /**
     * 字符串的 MD5（十六进制），用作缓存键和缓存文件名。
     */
    public static String hashKey(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing with 0x100 forces three hex digits, so substring(1) keeps two with a
                // leading zero: byte 0x0a becomes "10a", then "0a".
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the key falls back to String.hashCode, which is
            // shorter and may be negative.
            return String.valueOf(s.hashCode());
        }
    }

    public static String toFileKey(String url) {
        return hashKey(url);
    }

    public static String normalizeUrl(String s) {
        return hashKey(s);
    }

    public static int parseInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            // Surrounding whitespace is allowed: " 42 " parses to 42, while "4.2" or an
            // out-of-range value gives def.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseIntOrDefault(String s, int def) {
        return parseInt(s, def);
    }

    public static int parseIdOrDefault(String s, int def) {
        return parseInt(s, def);
    }

    public static int toInt(String s, int def) {
        return parseInt(s, def);
    }

    public static int parse(String s, int def) {
        return parseInt(s, def);
    }

    public static long parseLong(String s, long def) {
        if (s == null) {
            return def;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * 环比变化（小数，如 -0.015）写成百分数 "-1.50%"；空或不是数字时为 null。
     */
    public static String formatPriceChange(String change) {
        try {
            // A null input throws inside the try and also gives null; "0.2" becomes "20.00%".
            return String.format("%.2f%%", Double.parseDouble(change.trim()) * 100);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 绿化率：小数（0.35）或百分数值（35）写成 "35%"；不是数字时原样返回。
     */
    public static String formatRatio(String ratio) {
        if (ratio == null || ratio.length() == 0 || ratio.endsWith("%")) {
            return ratio;
        }
        try {
            double v = Double.parseDouble(ratio.trim());
            // Values up to 1 are read as fractions, so "1" becomes "100%" while "35" stays "35%".
            if (v <= 1) {
                // BigDecimal shifts the decimal digits, so "0.07" gives exactly 7 and prints "7%".
                v = BigDecimal.valueOf(v).movePointRight(2).doubleValue();
            }
            // Whole values print without a fraction ("12.0" gives "12%"); others keep it ("12.5"
            // gives "12.5%").
            return (v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v)) + "%";
        } catch (NumberFormatException e) {
            return ratio;
        }
    }

    /**
     * 页面加载耗时统计：事件值为 "帖子类型,毫秒"。
     */
    public static void recordTiming(int eventId, int postType, long start, long end) {
        // The value is the elapsed time, so postType 3 with start 1000 and end 1350 sends "3,350".
        GJApplication.getAnalyticsTracker().trackEvent(eventId, postType + "," + (end - start));
    }
}
