/*
 * Receives the location lookup result for the shop-location screen. On success it shows the
 * address, moves the map there and enables saving; on failure it shows the failure text. Both
 * paths clear the searching state and re-enable the locate button.
 */
package com.oblalor.android.broker.activity;

import com.oblalor.android.broker.R;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.location.LocationService;

/**
 * 定位结果：把地图移到所在位置并显示地址，之后可以保存；定位失败时提示，只能再定位
 */
final class ShopLocateCallback implements LocationService.Callback {
    final ShopLocationActivity activity;

    ShopLocateCallback(ShopLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(LocationInfo location) {
        ShopLocationActivity.clearSearching(activity, false);
        activity.locateButton.setEnabled(true);
        activity.lastAddress = location.getAddress();
        activity.addressText.setText(location.getAddress());
        activity.showLocation(location.getLatitude(), location.getLongitude());
        ShopLocationActivity.enableSave(activity, true);
    }

    @Override
    public void onFailed() {
        ShopLocationActivity.clearSearching(activity, false);
        activity.locateButton.setEnabled(true);
        // Save is left as it was; only the success path enables it.
        activity.addressText.setText(R.string.locate_failed);
    }
}
