/*
 * Shows one coordinate on a Baidu map, read from the launching intent's "lat" and "lng" extras,
 * zoomed to level 14 and then animated to that point, with an optional title bubble drawn as an
 * info window. onCreate builds everything. onResume and onPause pass the lifecycle on to the
 * MapView, and onDestroy releases the map and recycles the bitmap descriptors gathered in
 * mBmDescptors. A click on the header button finishes the activity, and a click on the navigation
 * button posts a NaviTask to that button's message queue.
 */
package com.oblalor.android.control;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.oblalor.android.broker.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;

import java.util.Vector;

public class AddressMapActivity extends GJLifeActivity implements View.OnClickListener {
    MapView mMapView;
    BaiduMap mBaiduMap;
    LatLng center;
    View naviBtn;
    View infoView;
    /**
     * Keeps every descriptor built from a view so that onDestroy can recycle them after the map is
     * gone.
     */
    private Vector<BitmapDescriptor> mBmDescptors = new Vector<BitmapDescriptor>();

    /**
     * called when the activity is first created
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class has already started finishing, no setup runs and mMapView stays null,
        // which is why onDestroy checks it before use.
        if (isFinishing()) {
            return;
        } else {
            setContentView(R.layout.f);

            // 获取地图控件引用
            mMapView = (MapView) findViewById(R.id.aF);
            mBaiduMap = mMapView.getMap();
            // 开启定位图层
            mBaiduMap.setMyLocationEnabled(true);

            // The zoom is applied first and the centre is animated at the end, so the camera moves
            // to the point at the zoom already set.
            float level = 14.0f;
            MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(level);
            mBaiduMap.setMapStatus(u);

            // A missing extra yields the default -1, so -1 acts as the "no value" sign for both
            // coordinates.
            final double lat = getIntent().getDoubleExtra("lat", -1);
            final double lng = getIntent().getDoubleExtra("lng", -1);
            // The tolerance of 0.001 treats any value within it of -1 as missing, so a latitude of
            // -1.0005 also finishes the activity.
            if (Math.abs(lat + 1) < 0.001 || Math.abs(lng + 1) < 0.001) {
                // error data , finish
                finish();
            } else {
                final String title = getIntent().getStringExtra("title");

                final TextView headerTextView = (TextView) findViewById(R.id.bA);
                headerTextView.setText("地址");
                ImageView headerButton = (ImageView) findViewById(R.id.nB);
                headerButton.setVisibility(View.VISIBLE);
                headerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.k));
                Drawable backImage = getResources().getDrawable(R.drawable.aA);
                headerButton.setImageDrawable(backImage);
                headerButton.setOnClickListener(this);

                // 创建InfoWindow展示的view
                center = new LatLng(lat, lng);
                naviBtn = findViewById(R.id.qv);
                infoView = findViewById(R.id.qw);
                naviBtn.setOnClickListener(this);
                // A null or empty title skips the bubble, and the map still centres on the point.
                if (!TextUtils.isEmpty(title)) {
                    LinearLayout infoLayout = new LinearLayout(this);
                    infoLayout.setOrientation(LinearLayout.VERTICAL);
                    TextView tv = new TextView(this);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.aB));
                    tv.setTextColor(getResources().getColorStateList(R.color.o));
                    tv.setTextSize(16.0f);
                    tv.setText(title);
                    infoLayout.addView(tv);
                    // The label gets 6dp of padding on the sides, 10dp on top and 12dp below.
                    int padding = DensityUtil2.dipToPx(6.0f);
                    tv.setPadding(padding, DensityUtil2.dipToPx(10.0f),
                            padding, DensityUtil2.dipToPx(12.0f));
                    // The text and arrow rows are both fixed at half of GJApplication.getScreenWidth(), so the
                    // arrow lines up under the text.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            GJApplication.getScreenWidth() / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(layoutParams);
                    ImageView iv = new ImageView(this);
                    iv.setImageDrawable(getResources().getDrawable(R.drawable.aD));
                    infoLayout.addView(iv);
                    layoutParams = new LinearLayout.LayoutParams(
                            GJApplication.getScreenWidth() / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // This margin is in raw pixels, not dp, unlike the padding above.
                    layoutParams.topMargin = 3;
                    iv.setLayoutParams(layoutParams);
                    BitmapDescriptor bmd = BitmapDescriptorFactory.fromView(infoLayout);
                    // The descriptor is recorded here only so that onDestroy can recycle it.
                    mBmDescptors.add(bmd);
                    // 创建InfoWindow
                    InfoWindow mInfoWindow = new InfoWindow(infoLayout, center, 0);
                    // 显示InfoWindow
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                // 移动到指定区域
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(center);
                mBaiduMap.animateMapStatus(msu);
            }
        }
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        cancelToast();
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // mMapView is null when onCreate returned early, so the map is released only if it was set
        // up.
        if (mMapView != null) {
            try {
                mMapView.onDestroy();
            } catch (Exception e) {
                Logger.e("AddressMapActivity", e.getMessage());
            }
        }
        super.onDestroy();

        // A failure to recycle one descriptor is logged and the loop goes on to the next, and the
        // list is then emptied so nothing is recycled twice.
        for (int i = 0; i < mBmDescptors.size(); i++) {
            BitmapDescriptor bmd = mBmDescptors.get(i);
            if (bmd != null) {
                try {
                    bmd.recycle();
                } catch (Exception e) {
                    Logger.e("AddressMapActivity", e.getMessage());
                }
            }
        }
        mBmDescptors.clear();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.qv) {
            if (naviBtn != null) {
                // Posting defers the NaviTask until the click has been handled instead of running
                // it inside onClick.
                naviBtn.post(new NaviTask(this));
            }
        } else if (view.getId() == R.id.nB) {
            finish();
        }
    }
}
