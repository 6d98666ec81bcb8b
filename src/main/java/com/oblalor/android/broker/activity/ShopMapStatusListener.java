/*
 * Keeps a reference to the shop-location screen for map status changes; the class body holds only
 * that reference.
 */
package com.oblalor.android.broker.activity;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 地图状态变化的监听（地图服务的替身不发出状态变化，店铺位置只随定位改变）
 */
final class ShopMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    final ShopLocationActivity activity;

    ShopMapStatusListener(ShopLocationActivity activity) {
        this.activity = activity;
    }
}
