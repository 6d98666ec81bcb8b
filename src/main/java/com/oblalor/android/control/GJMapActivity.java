/*
 * Shows a map of listings around a position. onCreate starts the map SDK manager, adds a marker
 * overlay and a hidden pop-up view. moveToPosition later turns a "lat,lon" string into a bounding
 * box, requests the posts inside it and fills the filter spinners. The spinners' selections feed
 * both the post query built by buildRequestJson and the extras passed on by openXiaoquHouseList.
 * IS_CATEGORY_LOAD gates loadMapPosts, and IS_POP together with index decides whether the pop-up
 * comes back on resume. The lifecycle methods start, stop and destroy the shared map manager in
 * step with the activity.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.AppConstants;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.api2.ApiRequestBuilder;
import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.data.datamodel.FilterCondition;
import com.oblalor.android.data.datamodel.Option;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.ui.CustomSpinner;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public class GJMapActivity extends MapActivity {

    /**
     * 地图 主界面
     */
    MapView mapView;

    /**
     * 地图 的 总管理, 最先于其他管理
     */
    BMapManager bMapManager;

    /**
     * 地图 初始化 的 监听
     */
    BMapGeneralListener mapKeyListener;

    /**
     * 自定义的布局对象
     */
    View popView = null;

    /**
     * 自定义 的 覆盖物
     */
    MapPostOverlay mapPostOverlay = null;

    /**
     * 内容 显示TextView
     */
    TextView txt1;
    TextView txt2;

    /**
     * Root of the pop-up inside popView. onCreate sizes it to half the screen's shorter side and
     * makes it the click target for the selected post.
     */
    private LinearLayout layout;

    /**
     * 当前 地图中心点
     */
    GeoPoint mapMainCenterPoint;

    /**
     * 定位 的 覆盖类
     */
    private MyLocationOverlay myLocationOverlay = null;

    /**
     * 获取 的 分类筛选 数据
     */
    private SearchFilter filterModel;
    /**
     * 分类 的 容器
     */
    private ViewGroup filterContainer;

    /**
     * 进度条
     */
    LinearLayout progLinear;

    /**
     * 当前 弹出 的 索引
     */
    int index = 0;

    /**
     * 自定义Toast
     */
    private Toast toast;

    /**
     * 地图 范围
     */
    double blLatitude, blLongitude, trLatitude, trLongitude;

    /**
     * pop 状态
     */
    boolean IS_POP = false;

    /**
     * Category 状态
     */
    boolean IS_CATEGORY_LOAD = false;

    int number = 0;

    private GJActivity mGjActivity;

    /**
     * 打开 地图 区域内 的 小区房源 列表
     */
    static void openXiaoquHouseList(GJMapActivity activity, double northWestLatitude, double northWestLongitude,
            double southEastLatitude, double southEastLongitude, int xiaoquId, String title) {
        // Each bound is sent as a "lat,lon" string. The three filter extras carry the current
        // spinner values from getSelectedFilterValue, and each is null when nothing specific is
        // selected or the filters have not loaded.
        Intent intent = new Intent(activity, MapXiaoquHouseListActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_latlng_northwest", northWestLatitude + "," + northWestLongitude);
        intent.putExtra("extra_latlng_southeast", southEastLatitude + "," + southEastLongitude);
        intent.putExtra("extra_xiaoqu_id", xiaoquId);
        intent.putExtra("extra_price", activity.getSelectedFilterValue("price"));
        intent.putExtra("extra_huxingshi", activity.getSelectedFilterValue("huxing_shi"));
        intent.putExtra("extra_area", activity.getSelectedFilterValue("area"));
        activity.startActivity(intent);
    }

    /**
     * 重置 分类数据 加载状态
     */
    static boolean resetCategoryLoad(GJMapActivity activity, boolean loaded) {
        // Clears the flag so the next loadMapPosts call sends a request again; the returned value
        // is false in every case.
        activity.IS_CATEGORY_LOAD = false;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GJApplication.getAnalyticsTracker().trackEvent(604);

        // 此处( 主界面是个Mapview) 地图, 地图 设置主界面
        this.setContentView(R.layout.activity_bmap_view);

        bMapManager = new BMapManager(this);
        // 如 果 使 用 地 图 SDK , 请 初 始 化 BMapManager
        mapKeyListener = new BMapGeneralListener(this);
        // The manager must be initialised before initMapActivity and before the MapView is used,
        // so init runs first with the signature hash and the listener that reports its state.
        boolean isBInit = bMapManager.init(AppConstants.signatureHash, mapKeyListener);
        // 失 败 后 重 试

        int timeout = 0;
        // Retries at most three more times, with timeout at 0, 1 and 2, so init is tried up to
        // four times in all. If it still fails a toast is shown, but start and the rest of the
        // setup still run.
        while (!isBInit && timeout <= 2) {

            isBInit = bMapManager.init(AppConstants.signatureHash, mapKeyListener);
            timeout++;
        }

        if (!isBInit) {
            showToast("地图初始化失败");
        }

        bMapManager.start();
        // 初 始 化 map Activity
        super.initMapActivity(bMapManager);

        filterContainer = (ViewGroup) findViewById(R.id.map_filter_container);

        // 地 图 初 始 化
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.getController().setZoom(15);

        mapView.setDrawOverlayWhenZooming(true);

        /*
         * 创 建 自 定 义 覆 盖 图 层 , 需 要 至 少 一 个 图 片 资 源 初 始 化
         */
        Drawable icon = getResources().getDrawable(R.drawable.ic_bmap_marker);
        // A drawable needs bounds before it can be drawn as a marker; here they match its natural
        // size, anchored at the top-left corner.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        mapPostOverlay = new MapPostOverlay(this, icon, this);

        // 添 加 覆 盖 图 层
        mapView.getOverlays().add(mapPostOverlay);

        // 加 载 popview 布 局 提 前 加 载进 去 但是没有在地 图 里 显 示
        popView = super.getLayoutInflater().inflate(R.layout.bmap_popview, null);

        layout = (LinearLayout) popView.findViewById(R.id.popup_window_layout);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null) {
            // With a shorter side of 1080 pixels the pop-up gets a width of 540. If the layout has
            // no params yet, its width is left unchanged.
            params.width = GJApplication.getShorterSidePixels() / 2;
            layout.setLayoutParams(params);
        }

        // 弹 出 框 点 击 事 件
        layout.setOnClickListener(new MapPostClickListener(this));

        txt1 = (TextView) popView.findViewById(R.id.txt1);

        txt2 = (TextView) popView.findViewById(R.id.txt2);

        // 将 popview 加 入 地 图 (51 = 左上对齐)
        mapView.addView(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, null, 51));

        // 隐藏 popview
        popView.setVisibility(View.GONE);

        // Progress bar that loadMapPosts makes visible while a post request runs.
        progLinear = (LinearLayout) findViewById(R.id.progressBarLinearLayout);
    }

    /**
     * 获取用户可以选择的分类数据
     */
    final void loadCategoryFilters() {

        // 设定 已经开始加载 分类数据
        IS_CATEGORY_LOAD = true;
        // Cached filters for the fixed pair 7 and 5 are used when present. Otherwise they are
        // fetched from the server, and the reply is handled by MapDetailCallback.
        SearchFilter search = SearchFilter.loadFromCache(this, 7, 5);

        if (null != search) {

            filterModel = search;
            int i = 0;
            filterContainer.setVisibility(View.VISIBLE);
            // Iterate over the options select boxes for each filter, and then
            // populate them.
            final int count = filterContainer.getChildCount();
            while (i < count) {
                // Each spinner's tag names the filter condition it shows. A spinner whose tag
                // matches no condition is hidden, and children that are not spinners are left
                // alone.
                if (filterContainer.getChildAt(i) instanceof CustomSpinner) {
                    CustomSpinner spinner = (CustomSpinner) filterContainer.getChildAt(i);
                    final FilterCondition searchFilter = SearchFilter
                            .findConditionByName((String) spinner.getTag(), search.getConditions());
                    if (searchFilter != null) {
                        spinner.setAdapter(new FilterButtonAdapter(searchFilter.getName(), this, SearchFilter
                                .getOptionValues(searchFilter)));
                        spinner.setOnItemSelectedListener(new MapItemSelectedListener(this));
                    } else {
                        spinner.setVisibility(View.GONE);
                    }
                }
                i++;
            }
        } else {
            // 加载服务器端的分类筛选数据
            HttpRequestEntry filterRequest = new HttpRequestEntry(0, ApiRequestBuilder.buildMajorCategoryFilterRequest(
                    this, 7, 5, AppDataHelper.getCityInfo(getApplicationContext()), null));
            filterRequest.setListener(new MapDetailCallback(this));
            HttpService.getInstance().submit(filterRequest);

        }

        // Whether the filters came from the cache or a request, a refresh is posted on the map
        // view to run 200 ms later on the UI thread.
        mapView.postDelayed(new MapRefreshRunnable(this), 200);

    }

    /**
     * 获取指定筛选项选中的值
     */
    final String getSelectedFilterValue(String str) {
        // Returns null in four cases: the filters have not loaded, no spinner's tag equals str,
        // nothing is selected, or the selection is "不限". Otherwise the selected label is mapped
        // back to its option value. For example, a price spinner showing "不限" yields null, so
        // buildRequestJson leaves price out of the query.
        if (filterModel != null) {
            FilterCondition filterCondition = SearchFilter.findConditionByName(str, filterModel.getConditions());
            int childCount = filterContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (filterContainer.getChildAt(i) instanceof CustomSpinner) {
                    CustomSpinner customSpinner = (CustomSpinner) filterContainer.getChildAt(i);
                    if (customSpinner != null && customSpinner.getSelectedItem() != null
                            && str.equals(customSpinner.getTag().toString())) {
                        String selectedStr = customSpinner.getSelectedItem().toString();
                        if (!"不限".equals(selectedStr)) {
                            Option option = filterCondition.findByName(selectedStr);
                            if (option != null) {
                                return option.getValue();
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 地图模式 JSON 包装
     */
    private String buildRequestJson() {
        // The query always holds the two corner filters: northWest from blLatitude,blLongitude and
        // southEast from trLatitude,trLongitude. It adds price, huxing_shi and area only when
        // getSelectedFilterValue returns a non-empty value, and it asks for page 0 with a page
        // size of 100.
        String price = getSelectedFilterValue("price");

        String huxingShi = getSelectedFilterValue("huxing_shi");

        String area = getSelectedFilterValue("area");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityScriptIndex", "0");
            jsonObject.put("categoryId", 7);
            jsonObject.put("majorCategoryScriptIndex", 5);
            jsonObject.put("pageIndex", String.valueOf(0));
            jsonObject.put("pageSize", String.valueOf(100));
            JSONArray array = new JSONArray();
            jsonObject.put("queryFilters", array);

            JSONObject subobject = new JSONObject();
            subobject.put("name", "northWest");
            subobject.put("operator", "=");
            subobject.put("value", blLatitude + "," + blLongitude);
            array.put(subobject);

            subobject = new JSONObject();
            subobject.put("name", "southEast");
            subobject.put("operator", "=");
            subobject.put("value", trLatitude + "," + trLongitude);
            array.put(subobject);

            if (!TextUtils.isEmpty(price)) {
                subobject = new JSONObject();
                subobject.put("name", "price");
                subobject.put("operator", "=");
                subobject.put("value", price);
                array.put(subobject);
            }

            if (!TextUtils.isEmpty(huxingShi)) {
                subobject = new JSONObject();
                subobject.put("name", "huxing_shi");
                subobject.put("operator", "=");
                subobject.put("value", huxingShi);
                array.put(subobject);
            }

            if (!TextUtils.isEmpty(area)) {
                subobject = new JSONObject();
                subobject.put("name", "area");
                subobject.put("operator", "=");
                subobject.put("value", area);
                array.put(subobject);
            }
        } catch (Exception e1) {
            // JSON errors are rethrown only while logging is enabled. Otherwise they are dropped
            // and whatever was built so far is returned.
            if (Logger.enabled) {
                throw new RuntimeException(e1);
            }
        }

        return jsonObject.toString();
    }

    /**
     * 加载地图区域内的小区数据
     */
    final void loadMapPosts() {
        // Skipped while IS_CATEGORY_LOAD is true. Once loadCategoryFilters sets the flag, no
        // further post requests go out until resetCategoryLoad clears it.
        if (!IS_CATEGORY_LOAD) {
            progLinear.setVisibility(View.VISIBLE);
            ApiRequests.getInstance();
            MapPostsLoadCallback mapPostListCallback = new MapPostsLoadCallback(this);
            String jsonArgs = buildRequestJson();
            // The JSON is URL-encoded into a single jsonArgs parameter for the GetXiaoquInfo call.
            // The response goes to MapPostsLoadCallback, which holds this activity.
            HttpUriRequest uriRequestForString = HttpRequestBuilder.buildHttpRequest(GJApplication.getAppContext(),
                    HttpRequestBuilder.dataShareUrl, "jsonArgs=" + URLEncoder.encode(jsonArgs), "json2", "GetXiaoquInfo",
                    true);
            HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, uriRequestForString);
            httpRequestEntry.setListener(mapPostListCallback);
            HttpService.getInstance().submit(httpRequestEntry);
        }
    }

    public final void setGjActivity(GJActivity activity) {
        mGjActivity = activity;
    }

    @Override
    protected void onResume() {
        bMapManager.start();
        // Returns the map to the last known center, if one was set.
        if (mapMainCenterPoint != null) {
            mapView.getController().animateTo(mapMainCenterPoint);
        }

        if (IS_POP) {
            // Shows the pop-up again only if index still points into the overlay's post list.
            // Otherwise IS_POP is cleared, so onPause and later resumes do not act on a stale
            // pop-up.
            if (mapPostOverlay.posts != null && (index >= 0 && index < mapPostOverlay.posts.size())) {
                popView.setVisibility(View.VISIBLE);
            } else {
                IS_POP = false;
            }
        }

        mapPostOverlay.refreshOverlay();
        mapView.invalidate();
        super.onResume();
    }

    /**
     * 请求地图位置
     */
    public final void moveToPosition(String position) {
        if (!TextUtils.isEmpty(position)) {
            // position must be "lat,lon" in degrees. Without a comma, indexOf gives -1 and
            // substring throws.
            int spot = position.indexOf(",");
            final double lat = Double.parseDouble(position.substring(0, spot));
            final double lon = Double.parseDouble(position.substring(spot + 1));
            // 以中心点为圆心, 按约 3 公里的角距离(弧度) 计算经纬度范围
            final double distance = 0.00047090634638128487;
            // Builds the box in radians. Latitude is widened by distance each way, and longitude
            // by asin(sin d / cos lat), which grows toward the poles. At latitude 60 degrees cos
            // is 0.5, so the longitude half-width is about twice distance.
            double radLat = Math.PI * lat / 180.0;
            double radLon = Math.PI * lon / 180.0;
            double minRadLat = radLat - distance;
            double maxRadLat = distance + radLat;
            double maxRadLon;
            double minRadLon;
            if (minRadLat > -Math.PI / 2 && maxRadLat < Math.PI / 2) {
                double deltaLon = Math.asin(Math.sin(distance) / Math.cos(radLat));
                minRadLon = radLon - deltaLon;
                // Wraps longitudes that cross the antimeridian back into the range -π to π.
                if (minRadLon < -Math.PI) {
                    minRadLon += 2 * Math.PI;
                }
                maxRadLon = deltaLon + radLon;
                if (maxRadLon > Math.PI) {
                    maxRadLon -= 2 * Math.PI;
                }
            } else {
                // 靠近极点时, 经度取全范围
                minRadLat = Math.max(minRadLat, -Math.PI / 2);
                maxRadLat = Math.min(maxRadLat, Math.PI / 2);
                maxRadLon = Math.PI;
                minRadLon = -Math.PI;
            }
            // Converted back to degrees. blLatitude and blLongitude get the maximum latitude and
            // minimum longitude, which buildRequestJson sends as northWest. trLatitude and
            // trLongitude get the minimum latitude and maximum longitude, sent as southEast.
            final double[] rect = {maxRadLat * 180.0 / Math.PI, minRadLon * 180.0 / Math.PI,
                    minRadLat * 180.0 / Math.PI, maxRadLon * 180.0 / Math.PI};
            blLatitude = rect[0];
            blLongitude = rect[1];
            trLatitude = rect[2];
            trLongitude = rect[3];
            // Posts are requested before loadCategoryFilters sets IS_CATEGORY_LOAD. Swapping these
            // two calls would make loadMapPosts skip its request.
            loadMapPosts();
            loadCategoryFilters();
            // GeoPoint takes microdegrees, so 39.9 becomes 39900000; the int cast truncates toward
            // zero.
            GeoPoint pt = new GeoPoint((int) (lat * 1000000), (int) (lon * 1000000));
            mapView.getController().animateTo(pt);
        }
    }

    /**
     * 暂停 地图 SDK
     */
    @Override
    protected void onPause() {
        // Stops the shared map manager while the activity is in the background; onResume starts it
        // again. The pop-up is hidden but IS_POP is kept, so onResume can restore it.
        bMapManager.stop();
        if (IS_POP) {
            popView.setVisibility(View.GONE);
        }
        super.onPause();
    }

    /**
     * 界面消除, 内存回收 使 用
     */
    @Override
    protected void onDestroy() {
        // The manager is released and nulled, and only onCreate creates a new one.
        bMapManager.destroy();
        bMapManager = null;
        super.onDestroy();
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * 自定义Toast提示
     */
    public final void showToast(String text) {
        try {
            // A single Toast with the custom layout is built on first use and reused with new text
            // afterwards. Any exception falls back to a plain system toast with the same text.
            if (toast == null) {
                toast = new Toast(GJMapActivity.this);
                LinearLayout toastView = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.custom_toast_view, null);
                TextView toast_title = (TextView) toastView
                        .findViewById(R.id.toast_textview);
                toast_title.setText(text);

                toast.setView(toastView);
                toast.setDuration(Toast.LENGTH_LONG);
            } else {
                ((TextView) toast.getView().findViewById(R.id.toast_textview)).setText(text);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.show();
        } catch (Exception e) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }

}
