/*
 * Fetches action data from the server and acts on a tapped ActionItem. loadCommercialData builds a
 * query string from the city, the category ids and device details, then submits it through
 * HttpService. ActionLoadCallback parses the reply, or falls back to cached JSON, before the
 * caller's ActionDataCallback hears the result. The other public methods check whether any item
 * finished loading, stop an ActionView's GIFs, and route an item by its signType to an in-app
 * activity, a web view, the system viewer, an internal page or the app market.
 */
package com.oblalor.android.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.FilterItem;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.a.CellInfo;
import com.oblalor.android.lib.a.GeoPoint2;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.lib.util.FeatureUtil;

import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Action 辅助类.
 *
 */
public final class ActionHelper {
    /**
     * 载入活动数据.
     *
     * @param pageSite        页面位置（当前未使用，请求中固定为 3）
     * @param categoryId      分类ID，{@code -1} 表示不传
     * @param majorCategoryId 主分类ID，{@code -1} 表示不传
     * @param callback        活动数据回调
     */
    public static void loadCommercialData(int pageSite, int categoryId, int majorCategoryId, ActionDataCallback callback) {
        // 建立 Callback
        ActionLoadCallback actionCallback = new ActionLoadCallback(callback);
        // 查询条件
        try {
            // Everything below runs inside the try. Any exception while gathering parameters, such
            // as a null city from getCityInfo, reaches the catch, and the caller receives null
            // synchronously before any request is sent.
            Context appContent = GJApplication.getInstance();
            CityNode city = AppDataHelper.getCityInfo(GJApplication.getInstance());
            StringBuilder paramsBuilder = new StringBuilder();
            // Combines the city's groupIndex and type into one number: groupIndex 3 and type 2
            // give 302.
            paramsBuilder.append("cityScriptIndex=" + (city.groupIndex * 100 + city.type) + "&");
            // 页面位置固定为 3，不使用参数 pageSite
            paramsBuilder.append("pageSite=" + 3 + "&");
            if (categoryId != -1) {
                paramsBuilder.append("categoryid=" + categoryId + "&");
            }
            if (majorCategoryId != -1) {
                paramsBuilder.append("majorCategoryid=" + majorCategoryId + "&");
            }
            // IMEI裸数据
            String imei = ClientParams.getImei(appContent);
            // The imei pair is left out when the value is null or empty; uuid below is appended
            // without such a check.
            if (!TextUtils.isEmpty(imei)) {
                paramsBuilder.append("imei=" + imei + "&");
            }
            // UUID裸数据
            paramsBuilder.append("uuid=" + AppDataHelper.getUuid(appContent) + "&");
            // UA裸数据
            WebView webView = new WebView(appContent);
            webView.layout(0, 0, 0, 0);
            // The WebView is created with the application context only so its settings can report
            // the default user-agent string sent as ua.
            String ua = webView.getSettings().getUserAgentString();
            paramsBuilder.append("ua=" + ua + "&");
            // Android系统版本
            paramsBuilder.append("osv=" + Build.VERSION.RELEASE + "&");
            // 手机屏幕大小
            paramsBuilder.append("width=" + GJApplication.getShorterSidePixels() + "&");
            // height takes the longer side and width the shorter, so the pair stays the same
            // whichever way the screen is turned.
            paramsBuilder.append("height=" + GJApplication.getLongerSidePixels() + "&");
            // 经纬度
            GeoPoint2 geoPoint = CellInfo.getInstance().getLastLocation();
            // Coordinates come from the last location CellInfo kept; with none, lng and lat are
            // both left out.
            if (geoPoint != null) {
                paramsBuilder.append("lng=" + geoPoint.getLongitude() + "&");
                paramsBuilder.append("lat=" + geoPoint.getLatitude() + "&");
            }
            // ip地址
            WifiManager wifiManager = (WifiManager) appContent.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            String strIp = String.format("%d.%d.%d.%d",
                    (ipAddress & 0xff),
                    (ipAddress >> 8 & 0xff),
                    (ipAddress >> 16 & 0xff),
                    (ipAddress >> 24 & 0xff));
            paramsBuilder.append("ip=" + strIp + "&");
            // carrier
            paramsBuilder.append("carrier=" + FeatureUtil.getCarrier(appContent));
            // carrier is the only pair with no trailing &. So loginId, added only for a logged-in
            // user, brings its own leading &, and the string never ends with a separator.
            if (LoginManager.isLoggedIn(appContent)) {
                paramsBuilder.append("&loginId=" + LoginManager.getLoginId());
            }

            String params = paramsBuilder.toString();
            // 创建http请求
            HttpUriRequest httpPostMethod = HttpRequestBuilder.buildHttpRequest(appContent, HttpRequestBuilder.dataShareUrl,
                    params, "json2", "getClientCommercial", true);
            // Completion goes to ActionLoadCallback. loadCommercialData itself returns at once and
            // reports only errors raised while building the request.
            HttpRequestEntry entry = new HttpRequestEntry(0, httpPostMethod);
            entry.setListener(actionCallback);
            HttpService.getInstance().submit(entry);
        } catch (Exception e) {
            callback.onActionDataLoaded(null);
        }
    }

    /**
     * check if there is at least one loaded item.
     *
     * @param actionItems 活动项列表
     * @return 是否有已加载的活动项
     */
    public static boolean hasLoadedItem(Vector actionItems) {
        // Stops at the first non-null item whose loaded flag is set. A null or empty list, or one
        // in which ActionHandler marked nothing loaded, gives false.
        boolean hasLoadedItem = false;
        if (actionItems != null) {
            for (int i = 0; i < actionItems.size(); i++) {
                ActionItem item = (ActionItem) actionItems.elementAt(i);
                if (item != null && item.loaded) {
                    hasLoadedItem = true;
                    break;
                }
            }
        }

        return hasLoadedItem;
    }

    /**
     * 中止GIF播放.
     *
     * @param actionView action view
     */
    public static void stopGifs(ActionView actionView) {
        // A null view, a null itemViews array, and null holders or gifViews are all skipped, so
        // this can be called before the views are built.
        if (actionView != null && actionView.itemViews != null) {
            for (int i = 0; i < actionView.itemViews.length; i++) {
                if (actionView.itemViews[i] != null && actionView.itemViews[i].gifView != null) {
                    actionView.itemViews[i].gifView.stopAnimation();
                }
            }
        }
    }

    /**
     * open action.
     *
     * @param activity   activity
     * @param actionItem action item
     */
    public static void openAction(Activity activity, ActionItem actionItem) {
        // Nothing happens unless the activity, the item and a non-empty url are all present.
        if (activity != null && actionItem != null && !TextUtils.isEmpty(actionItem.url)) {
            // A url ending in .apk, in any letter case, only shows dialog 5100 and ignores
            // signType.
            if (actionItem.url.toLowerCase().endsWith(".apk")) { // APK
                activity.showDialog(5100);
            } else {
                Intent intent = null;
                // signType picks the target: 1 an ActionActivity, 2 and 3 a WebViewActivity, 4 the
                // system viewer for the url, 5 an in-app page chosen by the numeric url, and 6 the
                // app market. Any other value does nothing.
                switch (actionItem.signType) {
                    case 1:
                        intent = new Intent();
                        intent.putExtra("action_url", actionItem.url);
                        intent.putExtra("action_id", actionItem.advertId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(activity, ActionActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 2:
                    case 3:
                        intent = new Intent();
                        if (actionItem.title != null && actionItem.title.length() > 0) {
                            intent.putExtra("title", actionItem.title);
                        }
                        // The login query string from LoginManager is joined to the url directly,
                        // with no separator added here.
                        if (actionItem.wapLogin == 1) { // 需要传入登录信息的
                            intent.putExtra("URL", actionItem.url + LoginManager.getLoginUrlParams(activity));
                        } else {
                            intent.putExtra("URL", actionItem.url);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(activity, WebViewActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 4:
                        openUrl(activity, actionItem.url);
                        break;
                    case 5:
                        openInternalPage(activity, actionItem);
                        break;
                    case 6:
                        openMarketOrUrl(activity, actionItem);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 打开地址.
     *
     * @param activity activity
     * @param url      地址
     */
    public static void openUrl(Activity activity, String url) {
        // Hands the url to whatever app handles ACTION_VIEW for it. If none does, startActivity
        // throws ActivityNotFoundException to the caller.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }

    /**
     * 打开内部页面.
     *
     * @param activity   activity
     * @param actionItem action item
     */
    private static void openInternalPage(Activity activity, ActionItem actionItem) {
        boolean isEmpty = TextUtils.isEmpty(actionItem.url);
        try {
            Class activityClass = null;
            if (!isEmpty) {
                // The url must be a decimal integer code. Anything else throws
                // NumberFormatException, which the outer catch swallows, so the tap does nothing.
                int adUrl = Integer.parseInt(actionItem.url);
                Intent it = null;
                String catalogid;
                switch (adUrl) {
                    case -1: // 跳转到首页

                        catalogid = "com.oblalor.android.control.MainActivity";
                        // Targets are loaded by class name at run time, so a class that cannot be
                        // found ends in the silent catch rather than failing to compile.
                        activityClass = Class.forName(catalogid);
                        it = new Intent();
                        // CLEAR_TOP closes the activities above an existing main activity in the
                        // task instead of stacking a new one on top.
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        it.putExtra("from_type", 0);
                        it.setClass(activity, activityClass);
                        activity.startActivity(it);

                        break;
                    case 14: // 二手
                        activityClass = Class.forName("com.oblalor.android.secondhand.control.SecondHandActivity");
                        it = new Intent();
                        FilterItem filterItem = new FilterItem();
                        // The target receives a FilterItem whose parentId is 14, the same code as
                        // this case, under the catalogid extra.
                        filterItem.setParentId(14);
                        it.putExtra("catalogid", filterItem);
                        it.setClass(activity, activityClass);
                        activity.startActivity(it);
                        break;
                    case 2: // 招聘

                        catalogid = "com.oblalor.android.jobs.control.JobsMainActivity";
                        activityClass = Class.forName(catalogid);
                        it = new Intent();
                        it.setClass(activity, activityClass);
                        activity.startActivity(it);
                        break;
                    case 3: // 兼职

                        catalogid = "com.oblalor.android.jobs.control.JobsPartTimeActivity";
                        activityClass = Class.forName(catalogid);
                        it = new Intent();
                        it.setClass(activity, activityClass);
                        activity.startActivity(it);
                        break;
                    // Codes 1001 to 1012 and 1014 share one path; 1013 falls to default and does
                    // nothing.
                    case 1001: // 分类列表页运营位
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                    case 1006:
                    case 1007:
                    case 1008:
                    case 1009:
                    case 1010:
                    case 1011:
                    case 1012:
                    case 1014:
                        // Only the outer item's presetFilters is tested. The category,
                        // subcategory, tag, filters and keyword all come from a second ActionItem
                        // built from extInfo, while the title comes from the outer item.
                        if (actionItem.presetFilters != null) {
                            ActionItem extActionItem = new ActionItem(actionItem.extInfo);
                            it = new Intent();
                            it.putExtra("extra_from", 11);
                            it.putExtra("extra_subcategory_name", actionItem.title);
                            it.putExtra("extra_category_id", extActionItem.categoryId);
                            it.putExtra("extra_subcategory_id", extActionItem.subcategoryId);
                            it.putExtra("extra_tag", extActionItem.tag);
                            // The filters go through AppDataHelper.putCacheWithKey, and only its
                            // return value travels in the Intent.
                            it.putExtra("extra_preset_applied_filters",
                                    AppDataHelper.putCacheWithKey(extActionItem.presetFilters));
                            it.putExtra("extra_keyword", extActionItem.keyword);
                            it.setClass(activity, CategoryPostListActivity.class);
                            activity.startActivity(it);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 打开Google Play，如果设备不支持则打开网页地址.
     *
     * @param activity   activity
     * @param actionitem action item
     */
    private static void openMarketOrUrl(Activity activity, ActionItem actionitem) {

        if (!TextUtils.isEmpty(actionitem.url)) {
            // The url carries two parts split on #: the first is the market details id and the
            // second is the web fallback, so a.b.c#page opens the market entry for a.b.c or else
            // page. A url without #, or with nothing after it, has fewer than two parts because
            // split drops trailing empty strings, so nothing opens.
            String[] strArray = actionitem.url.split("#");
            if (strArray != null && strArray.length > 1) {
                // Without a Play Store, the market link is never tried and the second part opens
                // directly.
                if (GJApplication.isPlayStoreInstalled()) {
                    String market = strArray[0];
                    try {
                        Uri uri = Uri.parse("market://details?id=" + market);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(it);
                    } catch (Exception e) {
                        // If no app handles the market intent, startActivity throws, a toast is
                        // shown, and the web fallback opens instead.
                        AppDataHelper.showToast(activity, activity.getString(R.string.myinfor_send_mark_no));
                        openUrl(activity, strArray[1]);
                    }
                } else {
                    openUrl(activity, strArray[1]);
                }
            }
        }

    }

    /**
     * An example payload in the shape ActionData.parse reads: a data object whose top array holds
     * items with fields such as url, imgurl, title, sign and loop_time. Items with numeric
     * internal-page codes carry an ext_info string holding nested JSON.
     */
    public static String sampleJson = "{\"data\":{\"top\":[{\"url\":\"http://wap.classifieds.example\",\"imgurl\":\"http://image.classifieds.example/mobile/3/20121214/baobaobibei.jpg\",\"title\":\"全职工作首页运营\",\"adverid\":\"1\",\"login\":\"0\",\"loop_time\":\"3\",\"sign\":\"3\",\"browser\":\"0\",\"wap_login\":\"1\",\"positionid\":\"10000000000001\"},{\"url\":\"1002\",\"imgurl\":\"http://image.classifieds.example/mobile/3/20121214/anjialuohu.jpg\",\"title\":\"招聘列表页运营\",\"adverid\":\"1\",\"login\":\"0\",\"loop_time\":\"3\",\"sign\":\"5\",\"browser\":\"0\",\"positionid\":\"10000000000001\",\"ext_info\":\"{\\\"categoryId\\\":2,\\\"majorCategoryScriptIndex\\\":-1000,\\\"andKeywords\\\":a,\\\"price\\\":4,\\\"tag_info\\\":1,\\\"tag\\\":541}\"},{\"url\":\"14\",\"imgurl\":\"http://image.classifieds.example/mobile/20111107/1234/20111118-001.png\",\"title\":\"二手首页运营\",\"adverid\":\"1\",\"login\":\"0\",\"loop_time\":\"3\",\"sign\":\"5\",\"browser\":\"0\",\"positionid\":\"10000000000001\"},{\"url\":\"1014\",\"imgurl\":\"http://image.classifieds.example/mobile/20111107/1234/20111118-002.png\",\"title\":\"二手列表页运营\",\"adverid\":\"1\",\"login\":\"0\",\"loop_time\":\"3\",\"sign\":\"5\",\"browser\":\"0\",\"positionid\":\"10000000000001\",\"ext_info\":\"{\\\"categoryId\\\":14,\\\"id\\\":b16,\\\"level\\\":2,\\\"name\\\":HTC,\\\"parentId\\\":b96,\\\"andKeywords\\\":HTC,\\\"price\\\":4}\"},]},\"errormsg\":\"\",\"errorno\":0}";
}
