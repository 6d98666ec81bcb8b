package com.oblalor.android.garield.roomshop;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

/**
 * Registered with the location client of the map; the position it reports becomes the map
 * centre that is looked up.
 */
final class LocationListener implements BDLocationListener {
    final MapActivity activity;

    LocationListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        activity.mapCenter = new LatLng(location.getLatitude(), location.getLongitude());
        activity.searchCityByMapCenter(location.getLatitude(), location.getLongitude());
    }
}
