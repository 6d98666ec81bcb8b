/*
 * Holds a latitude and longitude pair with read-only getters and a public count field.
 */
package com.oblalor.android.lib.a;

// 点信息定义结构
public final class GeoPoint2 {

    private double latitude;

    private double longitude;

    public int count;

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }
}
