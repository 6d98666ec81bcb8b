/*
 * Centres the shop map on a given coordinate when run, and zooms to level 16 first, but only on
 * the first showing.
 */
package com.oblalor.android.broker.activity;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * 把地图中心移到店铺位置，第一次显示时同时放大到街道级别
 */
final class ShopShowLocationRunnable implements Runnable {
    final ShopLocationActivity activity;

    final double lat;

    final double lng;

    ShopShowLocationRunnable(ShopLocationActivity activity, double lat, double lng) {
        this.activity = activity;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public void run() {
        if (activity.firstLocate) {
            activity.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
            // Once the flag is cleared, later locates keep the current zoom and only recentre the
            // map.
            ShopLocationActivity.clearFirstLocate(activity, false);
        }
        activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
    }
}
