/*
 * Exposes the selected location id; getLocationId always returns null, and the private constructor
 * blocks instantiation.
 */
package com.oblalor.android.lib.util;

/**
 * 当前选中的地点（商圈/小区）号。经纪人端不按地点取帖，没有选中的地点时为 null，请求里就不带此参数
 */
public final class LocationUtils {
    private LocationUtils() {
    }

    public static String getLocationId() {
        return null;
    }
}
