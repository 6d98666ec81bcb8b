/*
 * Shows the shop's position on a Baidu map with its name and address, and lets the broker relocate
 * and save it. On first creation it reads BrokerPostInfo. A stored "lat,lng" string is parsed and
 * centred through showLocation; otherwise searchAddress starts a device location request. The
 * searching flag, the buttons and the GeoCoder are shared with separate listener and callback
 * classes, which reach this state through the static helpers here. MapView and GeoCoder follow the
 * activity lifecycle through onResume, onPause and onDestroy.
 */
package com.oblalor.android.broker.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.oblalor.android.broker.R;
import com.oblalor.android.data.datamodel.BrokerPostInfo;
import com.oblalor.android.lib.util.StringUtils;
import com.oblalor.im.activity.BaseActivity;

public class ShopLocationActivity extends BaseActivity {

    private MapView mapView;
    BaiduMap baiduMap;
    private TextView nameText;
    TextView addressText;
    View locateButton;
    private Button saveButton;

    private BrokerPostInfo shopInfo;
    /**
     * Starts true; the only write in this class is clearFirstLocate, which sets it to false.
     */
    boolean firstLocate = true;

    /*
     * 地图已初始化，确保地图只初始化一次。
     */
    private boolean mapInitialized;

    /*
     * 定位按钮点击监听事件
     */
    View.OnClickListener locateClickListener = new ShopLocateClickListener(this);

    /*
     * 保存按钮点击监听事件
     */
    View.OnClickListener saveClickListener = new ShopSaveClickListener(this);

    BaiduMap.OnMapStatusChangeListener mapStatusListener = new ShopMapStatusListener(this);

    /**
     * Guards searchAddress against overlapping location requests; it is set there and reset to
     * false through clearSearching.
     */
    boolean searching;
    String lastAddress;
    GeoCoder geoCoder;

    OnGetGeoCoderResultListener geoCoderListener = new ShopGeoCoderListener(this);

    /**
     * Resets searching to false so the next searchAddress call can start a new location request.
     */
    static void clearSearching(ShopLocationActivity activity, boolean value) {
        activity.searching = false;
    }

    static void clearFirstLocate(ShopLocationActivity activity, boolean value) {
        activity.firstLocate = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before the layout is set if the activity is already finishing, so the map and
        // listeners are never created in that case.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_shop_location);
        Context mContext = this.mContext;
        // 初始化数据
        shopInfo = BrokerPostInfo.getInstance();

        locateButton = findViewById(R.id.btn_sl_locate);
        locateButton.setOnClickListener(locateClickListener);

        addressText = (TextView) findViewById(R.id.txt_sl_address);
        saveButton = (Button) findViewById(R.id.btn_sl_save);
        saveButton.setOnClickListener(saveClickListener);
        nameText = (TextView) findViewById(R.id.txt_sl_name);
        ((TextView) findViewById(R.id.center_text)).setText(R.string.shop_address_title);

        if (!mapInitialized) {
            mapView = (MapView) findViewById(R.id.view_map_container);
            baiduMap = mapView.getMap();

            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);

            baiduMap.setMyLocationEnabled(true);
            baiduMap.setOnMapStatusChangeListener(mapStatusListener);

            nameText.setText(getResources().getString(R.string.shop_name)
                    + (StringUtils.isEmpty(shopInfo.broker.shopName) ? getString(R.string.no_shop_name)
                            : shopInfo.broker.shopName));

            if (shopInfo.broker.shopLocation != null && !TextUtils.isEmpty(shopInfo.broker.shopLocation.trim())) {
                // The stored location must be exactly two comma-separated numbers, latitude first:
                // "1.5,2.5" gives lat 1.5 and lng 2.5, while "1.5" or "1,2,3" falls through to
                // searchAddress.
                String locStrs[] = shopInfo.broker.shopLocation.split(",");
                if (locStrs.length == 2) {
                    try {
                        double lat = Double.parseDouble(locStrs[0]);
                        double lng = Double.parseDouble(locStrs[1]);

                        showLocation(lat, lng);
                        addressText.setText(shopInfo.broker.shopAddress);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    searchAddress();
                }

            } else {
                // A null or blank location also triggers a fresh device location search.
                searchAddress();
            }

            mapInitialized = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            if (!isFinishing() && mapView != null) {
                // MapView gets the activity's resume and pause calls forwarded so its rendering
                // stays in step with the screen.
                mapView.onResume();
            }
        } catch (Exception ex) {
            com.oblalor.android.lib.util.Logger.error("ganji", ex.getMessage());
        }
    }

    static void enableSave(ShopLocationActivity activity, boolean enabled) {
        activity.setSaveEnabled(enabled);
    }

    private void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    /**
     * Posts the map update to the UI thread so callers on any thread can use it; nothing happens
     * once the activity is finishing.
     */
    final void showLocation(final double lat, final double lng) {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new ShopShowLocationRunnable(this, lat, lng));
    }

    /*
     * 开始定位并搜索地址
     */
    final void searchAddress() {
        // Without network it only shows an alert and leaves searching unset, so a later call can
        // retry.
        if (!com.oblalor.android.lib.util.NetworkUtils.isNetworkAvailable(this)) {
            showAlertDialog(getString(R.string.net_bad));
            return;
        }
        if (!searching) {
            searching = true;
            addressText.setText(R.string.searhing_address);
            // Save and locate stay disabled while the request runs; enableSave is the static hook
            // for turning save back on.
            setSaveEnabled(false);
            locateButton.setEnabled(false);

            // 开启搜索
            com.oblalor.android.lib.location.LocationService.getInstance().requestLocation(new ShopLocateCallback(this));
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            if (!isFinishing()) {
                cancelToast();
                if (mapView != null) {
                    mapView.onPause();
                }
            }
        } catch (Exception ex) {
            com.oblalor.android.lib.util.Logger.error("ganji", ex.getMessage());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (mapView != null) {
                // Both releases are null-checked because onCreate may return before the map and
                // geocoder are created.
                mapView.onDestroy();
            }
            if (geoCoder != null) {
                geoCoder.destroy();
            }
            if (isFinishing()) {
                return;
            }
        } catch (Exception e) {
            com.oblalor.android.lib.util.Logger.error("ganji", e.getMessage());
        }
    }
}
