/*
 * Lets the user pick a location on a Baidu map and returns it to the caller. On the first resume
 * with network available, it sets up the map, a map-status listener and a LocationClient that
 * reports fixes to LocationListener. The done button is greyed out, and a LocateRunnable is posted
 * once while delayScheduled is false. Map centre changes can lead to searchCityByLocation, which
 * queues a POST of the coordinate whose SearchCallback receives the result. The done button
 * returns locationInfo under "location_info" with RESULT_OK, and onDestroy stops the location
 * client and releases the map.
 */
package com.oblalor.android.garield.roomshop;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.oblalor.android.broker.R;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.NetworkQueue;
import com.oblalor.android.lib.location.LocationInfo;
import com.oblalor.android.lib.util.DensityUtil2;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class MapActivity extends GJLifeActivity implements View.OnClickListener {
    LocationClient locationClient;

    MapView mapView;
    BaiduMap baiduMap;

    /**
     * Guards the one-time map and LocationClient setup in onResume so that later resumes do not
     * start a second client.
     */
    private boolean mapReady;

    private LocationListener locationListener = new LocationListener(this);

    boolean locationEnabled = false;

    TextView nameView;
    TextView messageView;
    TextView hintView;
    ProgressBar progressBar;
    TextView doneButton;
    ImageView locateIcon;

    /**
     * Serialized into the result by the done button; it stays null until something assigns it.
     */
    LocationInfo locationInfo = null;

    private RelativeLayout toolbar;
    private View locateButton;//打开定位
    private ImageView backButton;

    /**
     * Must be set before searchCityByMapCenter runs, because that method reads its coordinates.
     */
    LatLng mapCenter;
    String cityName;

    void markLocationEnabled(boolean enabled) {
        locationEnabled = true;
    }

    /**
     * Clearing the flag lets the next enableDoneButton call post another LocateRunnable.
     */
    void resetDelayScheduled(boolean scheduled) {
        delayScheduled = false;
    }

    void clearProgressDialog(Dialog dialog) {
        progressDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // The SDK is initialized before setContentView because the layout contains a MapView.
        SDKInitializer.initialize(getApplicationContext());

        try {
            setContentView(R.layout.activity_map);
        } catch (RuntimeException e) {
            finish();
            return;
        }

        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        locateButton = findViewById(R.id.locate_button);
        locateButton.setOnClickListener(this);

        doneButton = (TextView) findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.map_view);
        locateIcon = (ImageView) findViewById(R.id.locate_icon);
        messageView = (TextView) findViewById(R.id.message_text);
        nameView = (TextView) findViewById(R.id.name_text);
        hintView = (TextView) findViewById(R.id.hint_text);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        toolbar = (RelativeLayout) findViewById(R.id.toolbar_layout);
        // An alpha of 200 out of 255 leaves the toolbar background partly transparent over the
        // map.
        toolbar.getBackground().setAlpha(200);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        // A failure in the map's resume is logged, and execution still goes on to the network
        // check below.
        try {
            super.onResume();
            if (isFinishing()) {
                return;
            }
            if (mapView != null) {
                mapView.onResume();
            }
        } catch (Exception e) {
            Logger.error("ganji", e.getMessage());
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showLocationFailure();
        } else {
            locationEnabled = true;

            if (!mapReady) {
                mapReady = true;
                baiduMap = mapView.getMap();

                baiduMap.setOnMapStatusChangeListener(mapStatusListener);

                baiduMap.setMyLocationEnabled(true);
                locationClient = new LocationClient(this);
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);
                option.setCoorType("bd09ll");
                // Asks for a location update every 1000 ms; each one goes to locationListener.
                option.setScanSpan(1000);
                locationClient.setLocOption(option);
                locationClient.registerLocationListener(locationListener);
                locationClient.start();
                enableDoneButton();
            }
        }
    }

    /**
     * Clears locationEnabled and stops the progress indicator, then shows a dialog that can only
     * be closed through its two buttons.
     */
    final void showLocationFailure() {
        locationEnabled = false;

        messageView.setText(R.string.locate_failed);
        progressBar.setVisibility(View.GONE);

        Dialog confirmDialog = showConfirmDialog(getResources().getString(R.string.locate_dialog_title), getResources().getString(R.string.locate_dialog_message), new CancelDialogListener(this), new ConfirmDialogListener(this));
        setDialogRightButtonText(getResources().getString(R.string.locate_dialog_right));
        setDialogLeftButtonText(getResources().getString(R.string.locate_dialog_left));
        confirmDialog.setCancelable(false);


    }

    Dialog progressDialog;
    boolean delayScheduled;//定位按钮延时处理
    BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener(this);

    /**
     * The coordinates come from mapCenter rather than from the arguments.
     */
    void searchCityByMapCenter(double latitude, double longitude) {
        Location location = new Location("baidu");
        location.setLatitude(mapCenter.latitude);
        location.setLongitude(mapCenter.longitude);
        searchCityByLocation(location);
    }

    final void searchCityByLocation(final Location location) {


        final HttpPost post = (HttpPost) HttpRequestBuilder.buildRequestWithParams(GJApplication.getAppContext(),
                HttpRequestBuilder.dataShareUrl,
                new HashMap<String, String>(), "json",
                "SearchCityByLocation", true);
        post.addHeader("GjData-Version", "1.0");
        StringBuilder builder = new StringBuilder();

        // Double.MIN_VALUE is the smallest positive double, so zero or negative coordinates leave
        // the body empty. Example: 39.9 and 116.4 give "&coordinate=39.9,116.4", and the leading
        // '&' is removed below to give "coordinate=39.9,116.4".
        if (location.getLatitude() > Double.MIN_VALUE
                && location.getLongitude() > Double.MIN_VALUE) {
            builder.append("&coordinate=").append(location.getLatitude())
                    .append(",").append(location.getLongitude());
        }
        try {
            if (builder.length() > 0 && builder.charAt(0) == '&') {
                builder.deleteCharAt(0);
            }
            String strbuilder = builder.toString();
            if (Logger.enabled)
                ;
            StringEntity entity = new StringEntity(strbuilder, "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded");
            post.setEntity(entity);

        } catch (UnsupportedEncodingException e) {
        }

        // The request goes on the shared NetworkQueue, and SearchCallback keeps the queried
        // location so the reply can be matched to it.
        final HttpRequestEntry request = new HttpRequestEntry(0, post);
        request.setListener(new SearchCallback(this, location));
        NetworkQueue.getInstance().add(request);
    }


    /**
     * 将完成按钮置灰，并只安排一次延时任务
     */
    private void enableDoneButton() {
        doneButton.setTextColor(doneButton.getResources().getColor(R.color.done_disabled));
        doneButton.setClickable(false);
        if (!delayScheduled) {
            delayScheduled = true;
            // The task runs on the map view 1000 ms later. delayScheduled stays true until it is
            // reset, so repeated calls in the meantime add no further tasks.
            mapView.postDelayed(new LocateRunnable(this), 1000L);
        }
    }

    /**
     * Can be called from any thread, because the update is posted to the main thread; nothing is
     * posted once the activity is finishing.
     */
    void runUpdateOnUiThread() {
        if (!isFinishing()) {
            runOnUiThread(new UiUpdateRunnable(this));
        }
    }


    @Override
    public void onPause() {
        try {
            super.onPause();

            if (isFinishing()) {
                return;
            }
            // Any pending toast is cancelled so it does not stay visible over another screen.
            cancelToast();
            if (mapView != null) {
                mapView.onPause();
            }
        } catch (Exception e) {
            Logger.error("ganji", e.getMessage());
        }
        super.onPause();

    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        final int requestId = v.getId();
        if (requestId == R.id.locate_button) {//定位按钮
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showLocationFailure();
            } else {
                // The progress dialog is kept in progressDialog and ignores taps outside it.
                progressDialog = showProgressDialog(getResources().getString(R.string.locating));
                progressDialog.setCanceledOnTouchOutside(false);
                DensityUtil2.trackEvent("agentshop_positioning");
                enableDoneButton();
            }
        } else if (requestId == R.id.back_button) {//取消按钮
            DensityUtil2.trackEvent("findhouses_onmap_cancel");
            finish();
        } else if (requestId == R.id.done_button) {//完成按钮
            DensityUtil2.trackEvent("findhouses_onmap_done");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // locationInfo may still be null here, and the caller then receives a null
            // "location_info".
            bundle.putSerializable("location_info", locationInfo);
            setResult(RESULT_OK, intent.putExtras(bundle));
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped first so no further fixes arrive while the map is being
        // released.
        if (locationClient != null) {
            locationClient.stop();
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Nulling the map view makes the null checks in the other lifecycle methods skip it after
        // destruction.
        mapView = null;
        super.onDestroy();
    }
}
