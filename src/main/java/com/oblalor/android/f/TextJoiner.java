/*
 * Joins text parts with commas and writes null parts as empty text, so ("a", null, "b") gives
 * "a,,b".
 */
package com.oblalor.android.f;

/**
 * 把几段文字用逗号连成统计参数；null 记为空串。
 */
public final class TextJoiner {

    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(parts[i] == null ? "" : parts[i]);
        }
        return sb.toString();
    }
}
