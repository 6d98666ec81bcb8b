/*
 * Screen-size helpers: dp conversion is delegated to Analytics, and the width is read from the
 * context's display metrics.
 */
package com.oblalor.android.lib.util;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算。
 */
public final class DisplayUtils {

    public static int dipToPx(float dip) {
        return Analytics.dipToPx(dip);
    }

    public static int dip2px(float dip) {
        return Analytics.dipToPx(dip);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
