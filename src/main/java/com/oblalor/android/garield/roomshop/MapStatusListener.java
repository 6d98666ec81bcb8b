/*
 * Holds the map activity for the callbacks of the map's status changes.
 */
package com.oblalor.android.garield.roomshop;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Watches the map being moved.
 */
final class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    final MapActivity activity;

    MapStatusListener(MapActivity activity) {
        this.activity = activity;
    }
}
