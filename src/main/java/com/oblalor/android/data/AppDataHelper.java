/*
 * Gathers app-wide static state and helpers: a process-wide key/value cache, the user id, the
 * current city, update details and shortcut flags, most of them kept in SharedPreferences files.
 * Several getters fill a static field from preferences on first use and keep it for the rest of
 * the process, so the save methods write both the field and the file. City setup runs initialize,
 * then saveCityInfo, then requestGeography; its CityInfoCallback stores the downloaded geography
 * file, which loadCityInfoData later parses into the CityNode. Network helpers build requests with
 * HttpRequestBuilder and hand them to HttpService with a listener the caller supplies.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblalor.android.AppInfo;
import com.oblalor.android.GJApplication;
import com.oblalor.android.broker.R;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.city.CityDao;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.config.AppConfig;
import com.oblalor.android.data.model.CategoryTree;
import com.oblalor.android.data.model.UpdateInfo;
import com.oblalor.android.lib.b.BooleanCallback;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.util.ClientParams;
import com.oblalor.android.lib.util.ConnectionType;
import com.oblalor.android.lib.util.FeatureUtil;
import com.oblalor.android.lib.util.FileUtils;
import com.oblalor.android.lib.util.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

public class AppDataHelper {
    /**
     * Current city: getCityInfo fills it on first use and saveCityInfo replaces it; it is null
     * until one of them runs.
     */
    private static CityNode cityInfo;
    /**
     * Shared by every cache helper in this class. Hashtable rejects null keys and values, so
     * putCache with a null value throws NullPointerException, and so does hasCache with a null
     * key.
     */
    public static Hashtable cacheMap = new Hashtable();
    public static boolean debugMode = false;
    public static boolean enableLogging = false;
    public static boolean enableTracing = false;
    /**
     * Running sum used by nextTimestamp; each call adds the current time to it.
     */
    private static long lastTimestamp = 0;
    /**
     * One toast reused by ToastRunnable, so every message goes through the same Toast instance.
     */
    public static Toast toast;
    /**
     * Cached user id, filled by saveUuid or on the first getUuid call.
     */
    private static String uuid;

    /**
     * Null or empty ids are ignored. Otherwise the id goes to the field, to the cache key userId
     * and to the uuid preferences file, so later getUuid calls and cache readers see it.
     */
    public static synchronized void saveUuid(String uuidstr, Context context) {
        if (!TextUtils.isEmpty(uuidstr)) {
            uuid = uuidstr;
            putCache("userId", uuid);
            SharedPreferences.Editor editor = context.getSharedPreferences("uuid", Context.MODE_PRIVATE).edit();
            editor.putString("uuid", uuid);
            editor.commit();
        }
    }

    public static String getUuid(Context context) {
        // Preferences are read only while the field is null; once it is set, the stored value is
        // not read again.
        if (uuid == null) {
            String tmpid = context.getSharedPreferences("uuid", Context.MODE_PRIVATE).getString("uuid", "");
            if (tmpid.length() > 0) {
                uuid = tmpid;
            } else {
                // When no id is stored, the default id is kept in the field, and only a later
                // saveUuid replaces it.
                uuid = AppConfig.defaultUuid;
            }
        }
        return uuid;
    }

    // Produces a cache key from the accumulated current time.
    public static String nextTimestamp() {
        long timestamp = lastTimestamp;
        long timestamp2 = System.currentTimeMillis();
        // Example: with lastTimestamp at 0 and the clock at 1000, the key is "1000"; a second call
        // at 1005 gives "2005". Because the clock is positive, each call returns a larger value
        // than the last.
        long next = timestamp + timestamp2;
        lastTimestamp = next;
        return String.valueOf(next);
    }

    public static void removeCache(String key) {
        cacheMap.remove(key);
    }

    /**
     * Returns null for a null key or a missing entry. With removeWhenDone the entry is removed as
     * it is read, which gives a one-time hand-off for values stored by putCacheWithKey.
     */
    public static Object getCache(String key, boolean removeWhenDone) {
        Object obj = null;
        if (key != null) {
            obj = cacheMap.get(key);
            if (removeWhenDone) {
                cacheMap.remove(key);
            }
        }
        return obj;
    }

    public static boolean hasCache(String key) {
        return cacheMap.containsKey(key);
    }

    public static void putCache(String key, Object value) {
        cacheMap.put(key, value);
    }

    /**
     * Stores the value under a fresh key from nextTimestamp and returns that key, so the caller
     * can pass the key along and fetch the value later with getCache.
     */
    public static String putCacheWithKey(Object value) {
        String key = nextTimestamp();
        cacheMap.put(key, value);
        return key;
    }

    /**
     * Reports whether the shortcut marker file exists on external storage; returns false when no
     * SD card is mounted.
     */
    public static boolean isShortcutCreated() {
        if (FileUtils.isSdCardMounted()) {
            return new File(Environment.getExternalStorageDirectory().getPath() + "/ganji/shortcut").exists();
        }
        return false;
    }

    public static void deleteShortcut() {
        if (FileUtils.isSdCardMounted()) {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/ganji/shortcut");
            // Deletion errors are swallowed, so the caller cannot tell whether the marker was
            // removed.
            try {
                FileUtils.deleteFile(file);
            } catch (Exception e) {
            }
        }
    }

    public static void setShortcutsDisabled(Context context, boolean disabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("general", Context.MODE_PRIVATE).edit();
        // The flag is stored inverted, as an enabled state: disabled=true writes false.
        // isShortcutsEnabled reads it back with true as the default.
        editor.putBoolean("shortcutsState", !disabled);
        editor.commit();
    }

    public static boolean isShortcutsEnabled(Context context) {
        return context.getSharedPreferences("general", Context.MODE_PRIVATE).getBoolean("shortcutsState", true);
    }

    public static void showToast(Context context, String toastMsg) {
        showToastWithDuration(context, toastMsg, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String toastMsg, int duration) {
        // Null or empty messages show nothing. The toast is built on the main thread through the
        // application's runOnMainThread, and any exception is dropped, including a
        // ClassCastException when the application context is another class.
        if (toastMsg != null && toastMsg.length() > 0) {
            try {
                ((GJApplication) context.getApplicationContext()).runOnMainThread(new ToastRunnable(context, toastMsg, duration));
            } catch (Exception e) {
            }
        }
    }

    public static void saveCityInfo(Context context, CityNode city) {
        // A null city changes nothing. Otherwise the city becomes the cached current city, and its
        // fields are written to the cityInfor preferences under the keys getCityInfo reads back.
        if (city != null) {
            cityInfo = city;
            context.getSharedPreferences("cityInfor", Context.MODE_PRIVATE).edit().putInt("provinceId", city.id).putInt("provinceId", city.id).putString("cityId", city.cityCode).putString("city_id", city.rowId).putInt("script_index", city.type).putInt("province_script_index", city.groupIndex).putInt("currentDistrictIndex", city.selectedIndex).putInt("currentStreetIndex", city.lastSelectedIndex).putString("cityName", city.name).commit();
        }
    }

    public static CityNode getCityInfo(Context context) {
        // Loaded once per process. Later calls return the same object even if the preferences
        // change, until saveCityInfo replaces it.
        if (cityInfo == null) {
            cityInfo = new CityNode();
            SharedPreferences cityInforPrefs = context.getSharedPreferences("cityInfor", Context.MODE_PRIVATE);
            cityInfo.id = cityInforPrefs.getInt("provinceId", -1);
            // -1 means no city was ever saved. The node then has only id set, and it stays cached,
            // so callers get this empty city until saveCityInfo runs.
            if (cityInfo.id == -1) {
                return cityInfo;
            }
            cityInfo.cityCode = cityInforPrefs.getString("cityId", "");
            cityInfo.rowId = cityInforPrefs.getString("city_id", "");
            cityInfo.type = cityInforPrefs.getInt("script_index", -1);
            cityInfo.groupIndex = cityInforPrefs.getInt("province_script_index", -1);
            cityInfo.name = cityInforPrefs.getString("cityName", "");
            cityInfo.selectedIndex = cityInforPrefs.getInt("currentDistrictIndex", -1);
            // The street index is read only when a district index was saved; otherwise both stay
            // -1.
            if (cityInfo.selectedIndex != -1) {
                cityInfo.lastSelectedIndex = cityInforPrefs.getInt("currentStreetIndex", -1);
            } else {
                cityInfo.lastSelectedIndex = -1;
            }
            // Fills the node's tree data from the file CityInfoCallback wrote; a missing or
            // unreadable file leaves those fields as they were.
            loadCityInfoData(context, cityInfo);
        }
        return cityInfo;
    }

    /**
     * Reads <cityCode>_cityInfor_data in the app's cityInfor directory, the same path
     * CityInfoCallback writes. Returns true only when the file parses into a tree with groups; any
     * failure, including a missing file, returns false.
     */
    public static boolean loadCityInfoData(Context context, CityNode dest) {
        boolean result = false;
        try {
            CategoryTree dataTree = CategoryTree.parseStream(StreamUtils.openFileStream(context.getDir("cityInfor", 0).getAbsolutePath() + File.separator + dest.cityCode + "_cityInfor_data"));
            if (dataTree == null || dataTree.getGroups() == null) {
                result = false;
            } else {
                dest.loadFromTree(dataTree);
                result = true;
            }
        } catch (FileNotFoundException e) {
        } catch (Exception e2) {
        }
        return result;
    }

    /**
     * Returns true only when the info has a non-empty message phone, which is also the only case
     * in which the info is cached for getUpdateMessage and getDeleteSmsPrefix.
     */
    public static boolean saveUpdateInfo(Context context, UpdateInfo info) {
        boolean result = false;
        String message = info.getMessagePhone();
        if (message != null && message.length() > 0) {
            putCache("gJUpdateInfo", info);
            result = true;
        }
        String deleteSmsPrefix = info.getMessageExtra();
        if (deleteSmsPrefix != null && deleteSmsPrefix.length() > 0) {
            SharedPreferences.Editor editor = context.getSharedPreferences("general", Context.MODE_PRIVATE).edit();
            editor.putString("deleteSmsPrefix", deleteSmsPrefix);
            editor.commit();
        }
        String strMessagePhone = info.getMessagePhone();
        if (strMessagePhone != null && strMessagePhone.length() > 0) {
            SharedPreferences.Editor editor2 = context.getSharedPreferences("general", Context.MODE_PRIVATE).edit();
            editor2.putString("message", strMessagePhone);
            editor2.commit();
        }
        // Written on every call, whatever the other fields hold.
        context.getSharedPreferences("general", Context.MODE_PRIVATE).edit().putBoolean("ShowRecommendApps", info.agencyFlag).commit();
        String oldVer = getUpdateInfo(context).getVersion();
        String newVer = info.getVersion();
        // The version preferences are rewritten only when a non-empty new version is not a suffix
        // of the stored one. For example, stored 3.2.1 with new 2.1 skips the write, while new
        // 3.3.0 does it. An empty stored version always takes a new one.
        if (!(newVer == null || newVer.length() <= 0 || oldVer.endsWith(newVer))) {
            saveUpdateInfoPrefs(context, info);
        }
        return result;
    }

    public static void saveUpdateInfoPrefs(Context context, UpdateInfo info) {
        SharedPreferences.Editor editor = context.getSharedPreferences("GJUpdateInfo", Context.MODE_PRIVATE).edit();
        editor.putString("NewVersion", info.getVersion());
        editor.putLong("UpdateTimeSection", info.getUpgradeInterval());
        editor.putLong("LastNotifyTime", info.getLastCheckTime());
        editor.commit();
    }

    /**
     * Rebuilds an UpdateInfo from the GJUpdateInfo preferences. Only version, interval and last
     * check time are restored; they default to an empty string and zeros when nothing was saved.
     */
    public static UpdateInfo getUpdateInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("GJUpdateInfo", Context.MODE_PRIVATE);
        String version = prefs.getString("NewVersion", "");
        long updateTimeSection = prefs.getLong("UpdateTimeSection", 0);
        long lastNotifyTime = prefs.getLong("LastNotifyTime", 0);
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.setVersion(version);
        updateInfo.setUpgradeInterval(updateTimeSection);
        updateInfo.setLastCheckTime(lastNotifyTime);
        return updateInfo;
    }

    public static String getUpdateMessage(Context context) {
        // An info cached by saveUpdateInfo in this process takes priority; preferences are read
        // only when none is cached.
        UpdateInfo updateInfo = (UpdateInfo) getCache("gJUpdateInfo", false);
        if (updateInfo == null) {
            return context.getSharedPreferences("general", Context.MODE_PRIVATE).getString("message", "");
        }
        return updateInfo.getMessagePhone();
    }

    public static String getDeleteSmsPrefix(Context context) {
        // Uses the same lookup order as getUpdateMessage. A cached info returns its extra field
        // even when it is empty or null, without falling back to preferences.
        UpdateInfo updateInfo = (UpdateInfo) getCache("gJUpdateInfo", false);
        if (updateInfo == null) {
            return context.getSharedPreferences("general", Context.MODE_PRIVATE).getString("deleteSmsPrefix", "");
        }
        return updateInfo.getMessageExtra();
    }

    /**
     * Returns {phone, content} from the named preferences file, with empty strings for missing
     * keys; savePhoneAndContent writes the same pair.
     */
    public static String[] getPhoneAndContent(String fileName) {
        SharedPreferences sharepref = GJApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String[] array = new String[2];
        array[0] = sharepref.getString("phone", "");
        array[1] = sharepref.getString("content", "");
        return array;
    }

    public static void savePhoneAndContent(String phone, String content, String fileName) {
        SharedPreferences.Editor sharepref = GJApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        sharepref.putString("phone", phone);
        sharepref.putString("content", content);
        sharepref.commit();
    }

    /**
     * Fills the shared cache with client identity values under fixed keys. Resources supply most
     * of them, with fallbacks for the model, userId and agency.
     */
    public static void initClientParams(Context context) {
        putCache("clientTest", context.getResources().getString(R.string.clientTest));
        putCache("customerId", context.getResources().getString(R.string.customerId));
        // Device model plus screen size, short side first: model X on a 720 by 1280 screen gives
        // "X#720*1280".
        String clientAgent = Build.MODEL + "#" + GJApplication.getShorterSidePixels() + "*" + GJApplication.getLongerSidePixels();
        if (clientAgent == null || clientAgent.length() == 0) {
            clientAgent = context.getResources().getString(R.string.clientAgent);
        }
        putCache("clientAgent", clientAgent);
        putCache("versionId", context.getResources().getString(R.string.versionId));
        String modelVersionId = context.getResources().getString(R.string.model);
        if (modelVersionId == null || modelVersionId.length() == 0) {
            modelVersionId = System.getProperty("ro.product.manufacturer") + "/" + Build.MODEL;
        }
        putCache("model", modelVersionId);
        if (getUuid(context) != null) {
            putCache("userId", getUuid(context));
        } else {
            putCache("userId", "123456");
        }
        String agencyId = GJApplication.getAgencyId();
        if (agencyId != null) {
            putCache("agency", agencyId);
        } else {
            putCache("agency", "agencydefaultid");
        }
    }

    /**
     * Asks the GetLastGeography API for the city's geography data. CityInfoCallback stores the
     * response and reports success to the callback.
     */
    public static void requestGeography(Context context, CityNode city, boolean force, BooleanCallback callback) {
        Map params = new HashMap();
        // Group and type are packed into one index, for example groupIndex 3 and type 12 give 312;
        // FilterDataManager uses the same formula.
        params.put("cityScriptIndex", URLEncoder.encode(String.valueOf((city.groupIndex * 100) + city.type)));
        if (0 != 0) {
            params.put("version", URLEncoder.encode(city.parentCode));
        }
        HttpUriRequest apiRequest = HttpRequestBuilder.buildApiRequest(context, params, "json2", "GetLastGeography", true);
        apiRequest.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry entry = new HttpRequestEntry(0, apiRequest);
        entry.setListener(new CityInfoCallback(context, city, callback));
        HttpService.getInstance().submit(entry);
    }

    /**
     * 首次启动的数据初始化：城市库的第一个城市作为当前城市，记下启动标记，取回该城市的区域数据后回调
     */
    public static void initialize(final Context context, final BooleanCallback callback) {
        // CityDao must return a city here: saveCityInfo skips null, but requestGeography reads
        // city.groupIndex.
        final CityNode city = CityDao.queryCity(null);
        saveCityInfo(context, city);
        AppInfo.setLaunchValue(context, "launched");
        requestGeography(context, city, false, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                // Loads the file just written by CityInfoCallback into the same node. This also
                // runs on failure, when it loads an older file or nothing.
                loadCityInfoData(context, city);
                callback.onResult(result);
            }
        });
    }

    /**
     * 启动时的数据初始化是否还在进行
     */
    public static boolean isRunning() {
        return GJApplication.initializing;
    }

    /**
     * Clears the shared flag that isRunning reports.
     */
    public static void stop() {
        GJApplication.initializing = false;
    }

    /**
     * Registers the device with the userRegister API, sending fixed UI id headers and the IMEI
     * when one is available; the listener gets the raw response.
     */
    public static void requestUserRegister(Context context, HttpCompleteListener listener) {
        HttpUriRequest apiRequest = HttpRequestBuilder.buildApiRequest(context, null, "json2", "userRegister", false);
        apiRequest.addHeader("ReferUIID", String.valueOf(22));
        apiRequest.addHeader("UIID", String.valueOf(20));
        String imei = ClientParams.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            apiRequest.addHeader("imei", imei);
        }
        HttpRequestEntry entry = new HttpRequestEntry(0, apiRequest);
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }

    /**
     * Queries CheckVersion with the ad flag, the upgrade mode (1 for automatic, 2 otherwise), the
     * screen's short side and the network type.
     */
    public static void requestCheckVersion(Context context, HttpCompleteListener listener, int silent, boolean isAutoUpdate) {
        Map params = new HashMap();
        params.put("activity", URLEncoder.encode(context.getString(R.string.isAds)));
        if (isAutoUpdate) {
            params.put("upgradeMode", URLEncoder.encode("1"));
        } else {
            params.put("upgradeMode", URLEncoder.encode("2"));
        }
        params.put("width", URLEncoder.encode(String.valueOf(GJApplication.getShorterSidePixels())));
        // On Wi-Fi, accessMode is "wifi". On other networks the active network's extra info is
        // sent, and the parameter is left out when there is no active network or no extra info.
        if (FeatureUtil.getConnectionType(context) == ConnectionType.WIFI) {
            params.put("accessMode", URLEncoder.encode("wifi"));
        } else {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (!(info == null || info.getExtraInfo() == null || info.getExtraInfo().length() <= 0)) {
                params.put("accessMode", URLEncoder.encode(info.getExtraInfo()));
            }
        }
        HttpUriRequest apiRequest = HttpRequestBuilder.buildApiRequest(context, params, "json2", "CheckVersion", true);
        HttpRequestEntry entry = new HttpRequestEntry(0, apiRequest);
        entry.userData = 0;
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }

    /**
     * Sends feedback text to the data-share endpoint's YJJY interface. The phone is optional and
     * omitted when empty; content must be non-null, because URLEncoder.encode rejects null.
     */
    public static void requestFeedback(Context context, HttpCompleteListener listener, String content, String phone) {
        Map params = new HashMap();
        params.put("contents", URLEncoder.encode(content));
        if (phone != null && phone.length() > 0) {
            params.put("phone", URLEncoder.encode(phone));
        }
        HttpUriRequest apiRequest = HttpRequestBuilder.buildRequestWithParams(context, HttpRequestBuilder.dataShareUrl, params, "bin", "YJJY", true);
        HttpRequestEntry entry = new HttpRequestEntry(0, apiRequest);
        entry.setListener(listener);
        HttpService.getInstance().submit(entry);
    }
}
