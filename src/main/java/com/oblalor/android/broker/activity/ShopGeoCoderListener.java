/*
 * Keeps a reference to the shop-location screen for geocoding results; the class body holds
 * nothing beyond that reference.
 */
package com.oblalor.android.broker.activity;

import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;

/**
 * 地理编码结果的监听（地图检索服务的替身不返回结果，地址由定位给出）
 */
final class ShopGeoCoderListener implements OnGetGeoCoderResultListener {
    final ShopLocationActivity activity;

    ShopGeoCoderListener(ShopLocationActivity activity) {
        this.activity = activity;
    }
}
