/*
 * Saves the shop position. It reads the map's current centre, sends it with the shown address in a
 * SaveBrokerShopLocation request, and copies both into the cached broker profile. It then toasts
 * and closes the screen. No response listener is set, so the screen closes without waiting for the
 * server.
 */
package com.oblalor.android.broker.activity;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.lib.b.ApiRequest;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.login.LoginManager;

/**
 * 保存：把地图中心作为店铺位置（"纬度,经度"）连同地址提交，并记到经纪人资料里
 */
final class ShopSaveClickListener implements View.OnClickListener {
    final ShopLocationActivity activity;

    ShopSaveClickListener(ShopLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LatLng target = activity.baiduMap.getMapStatus().target;
        // With no map centre nothing is sent, and the screen stays open showing the locate-failed
        // text.
        if (target == null) {
            activity.toast(activity.getString(R.string.locate_failed));
            return;
        }
        // The two doubles are joined by string concatenation; for example, 39.9 and 116.4 give
        // 39.9,116.4.
        String location = target.latitude + "," + target.longitude;
        String address = activity.addressText.getText().toString();
        ApiRequest request = new ApiRequest();
        request.interfaceName = "SaveBrokerShopLocation";
        request.addParam("userId", LoginManager.getUserId());
        request.addParam("shopLocation", location);
        request.addParam("shopAddress", address);
        NetworkQueue.getInstance().enqueue(request);
        BrokerPostInfo info = BrokerPostInfo.getInstance();
        // The cached profile may be absent, in which case only the server request carries the new
        // location.
        if (info != null && info.broker != null) {
            info.broker.shopLocation = location;
            info.broker.shopAddress = address;
        }
        activity.toast(activity.getString(R.string.shop_location_saved));
        activity.finish();
    }
}
