/*
 * Static store for app-wide data, kept in the cache map inherited from AppDataHelper, in the app's
 * SharedPreferences files and in files under private app directories. The category list and the
 * secondhand tag data are read from the cache first and, on a miss, from disk, then put into the
 * cache so later calls skip the file. Several methods send requests through ApiRequests or
 * HttpService and hand the replies to ActivityHttpCallback or UserIdCallback, which save the
 * results to cache or through DataCore.saveUuid. Two static vectors hold alert keys for the life
 * of the process, and isFetchingUserId allows one user-id request at a time.
 */
package com.oblalor.android;

import com.oblalor.android.data.datamodel.FilterItem;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblalor.android.api2.ApiRequests;
import com.oblalor.android.api2.ResponseParser;
import com.oblalor.android.common.HttpRequestBuilder;
import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.config.BroadcastActions;
import com.oblalor.android.data.datamodel.CategoryInfo;
import com.oblalor.android.data.datamodel.FilterConfig;
import com.oblalor.android.data.datamodel.SearchFilter;
import com.oblalor.android.data.datamodel.Xiaoqu;
import com.oblalor.android.data.model.CategoryTree;
import com.oblalor.android.data.model.UpdateInfo;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.b.HttpRequestEntry;
import com.oblalor.android.lib.b.HttpService;
import com.oblalor.android.lib.a.GeoPoint2;
import com.oblalor.android.lib.login.LoginManager;
import com.oblalor.android.lib.util.Analytics;
import com.oblalor.android.lib.util.ImageUrlUtils;
import com.oblalor.android.lib.util.Logger;
import com.oblalor.android.lib.util.StreamUtils;
import com.oblalor.android.secondhand.model.Category;
import com.oblalor.android.secondhand.model.HomeData;
import com.oblalor.android.secondhand.model.HotGroup;
import com.oblalor.android.secondhand.model.PromoBlock;
import com.oblalor.android.secondhand.model.PromoItem;
import com.oblalor.android.secondhand.model.TagCategory;
import com.oblalor.android.secondhand.model.TagGroup;
import com.oblalor.android.secondhand.model.TagPropertyGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class DataCore extends AppDataHelper {
    /**
     * Both key vectors are created lazily on first use and hold each key at most once; they live
     * only in memory, so they start empty again with a new process.
     */
    private static Vector rssAlertKeys;
    private static Vector creditAlertKeys;

    /**
     * Adds a key once; adding the same string again leaves the vector unchanged.
     */
    public static void addCreditAlertKey(String str) {
        if (creditAlertKeys == null) {
            creditAlertKeys = new Vector();
        }
        if (!creditAlertKeys.contains(str)) {
            creditAlertKeys.add(str);
        }
    }

    /**
     * False when no credit key was ever added, because the vector is still null then.
     */
    public static boolean hasCreditAlertKey(String str) {
        return creditAlertKeys != null ? creditAlertKeys.contains(str) : false;
    }

    /**
     * Removing a key that is absent does nothing; the vector is created here as well, so later
     * checks still return false for unknown keys.
     */
    public static void removeCreditAlertKey(String str) {
        if (creditAlertKeys == null) {
            creditAlertKeys = new Vector();
        }
        if (creditAlertKeys.contains(str)) {
            creditAlertKeys.remove(str);
        }
    }

    public static void addRssAlertKey(String str) {
        if (rssAlertKeys == null) {
            rssAlertKeys = new Vector();
        }
        if (!rssAlertKeys.contains(str)) {
            rssAlertKeys.add(str);
        }
    }

    public static boolean hasRssAlertKey(String str) {
        return rssAlertKeys != null ? rssAlertKeys.contains(str) : false;
    }

    /**
     * Linear search that returns the first CategoryInfo whose id equals cid, or null. It is
     * synchronized on the DataCore class, like findCachedCategory, so the two searches never run
     * at the same time. The vector must not be null.
     */
    public static synchronized CategoryInfo findCategoryIn(Vector vector, int cid) {
        CategoryInfo cate = null;
        for (int i = 0; i < vector.size(); i++) {
            if (cid == ((CategoryInfo) vector.get(i)).getCategoryId()) {
                cate = (CategoryInfo) vector.get(i);
                break;
            }
        }
        return cate;
    }

    /**
     * Same search over the list from getCategoryVersions, which may come from cache or from disk;
     * a null list ends the loop at once and gives null.
     */
    public static synchronized FilterItem findCachedCategory(int cid) {
        FilterItem category;
        Vector categories = getCategoryVersions();
        category = null;
        for (int i = 0; categories != null && i < categories.size(); i++) {
            if (cid == ((FilterItem) categories.get(i)).getId()) {
                category = (FilterItem) categories.get(i);
                break;
            }
        }
        return category;
    }

    public static void markCreditAlertShown(Context context, boolean shown) {
        // Writes to the shared "general" preferences file; commit() writes synchronously, so the
        // caller waits until the write is done.
        SharedPreferences.Editor edit = context.getSharedPreferences("general", Context.MODE_PRIVATE).edit();
        edit.putBoolean("alertCreditState", true);
        edit.commit();
    }

    public static void markRssAlertShown(Context context, boolean shown) {
        SharedPreferences.Editor edit = context.getSharedPreferences("general", Context.MODE_PRIVATE).edit();
        edit.putBoolean("alertRssState", true);
        edit.commit();
    }

    /**
     * Returns whatever the inherited cache map holds under "GJLocationInfo", or null when nothing
     * is stored there.
     */
    public static GeoPoint2 getLocationInfo() {
        return (GeoPoint2) cacheMap.get("GJLocationInfo");
    }

    /**
     * True when no update info is cached yet or when the cached info's enable-map flag is true;
     * false only when info exists and the flag is false.
     */
    public static boolean needsGjUpdate() {
        boolean result = false;
        UpdateInfo updateInfo = (UpdateInfo) getCache("gJUpdateInfo", false);
        if (updateInfo == null) {
            result = true;
        } else if (updateInfo.getEnableMap().booleanValue()) {
            result = true;
        }
        return result;
    }

    /**
     * Cache first: once loadCategories has stored a non-empty list, later calls skip the disk. An
     * empty or unreadable file never reaches the cache, so each call then tries the load again.
     */
    public static Vector getCategoryVersions() {
        if (cacheMap.containsKey("last_category_versions")) {
            return (Vector) DataCore.getCache("last_category_versions", false);
        }
        return loadCategories();
    }

    /**
     * Reads the serialized category vector from the file "acategories_data" in the "acategories"
     * private directory. If that file is absent, the bundled asset of the same name is copied
     * there first and then read. Returns null when any step throws, because every exception is
     * swallowed by the outer catch.
     */
    private static Vector loadCategories() {
        Vector vector = null;
        try {
            String str = GJApplication.getInstance().getDir("acategories", 0).getAbsolutePath() + File.separator + "acategories_data";
            File file = new File(str);
            if (file.exists()) {
                vector = (Vector) Analytics.readObject(str);
                if (vector != null && vector.size() > 0) {
                    DataCore.putCache("last_category_versions", vector);
                }
            } else {
                Context applicationContext = GJApplication.getInstance();
                // Seed the category file from the bundled asset on first run.
                if (!file.exists()) {
                    InputStream open = null;
                    OutputStream fileOutputStream = null;
                    try {
                        open = applicationContext.getAssets().open("acategories_data", 0);
                        fileOutputStream = new FileOutputStream(file);
                        StreamUtils.copy(open, fileOutputStream);
                        fileOutputStream.close();
                        if (open != null) {
                            open.close();
                        }
                    } catch (FileNotFoundException e2) {
                        Logger.error("DataCore", e2);
                    } catch (IOException e3) {
                        Logger.error("DataCore", e3);
                    } finally {
                        // The finally block closes both streams again, so they are released even
                        // when the copy throws partway through.
                        StreamUtils.closeQuietly(fileOutputStream);
                        StreamUtils.closeQuietly(open);
                    }
                }
                // If the copy failed, this read finds a missing or partial file; whatever it
                // returns, only a non-empty vector is put into the cache.
                vector = (Vector) Analytics.readObject(str);
                if (vector != null && vector.size() > 0) {
                    DataCore.putCache("last_category_versions", vector);
                }
            }
        } catch (Exception e4) {
        }
        return vector;
    }

    /**
     * Each city has its own file, e.g. cityId 12 reads "12_cityInfor_data". Returns true only when
     * a tree with groups was parsed. On any failure, including a missing file, cityNode is left
     * unchanged.
     */
    public static boolean loadCityInfoData(Context context, CityNode cityNode) {
        boolean result = false;
        try {
            CategoryTree parseStream = CategoryTree.parseStream(StreamUtils.openFile(context.getDir("cityInfor", 0).getAbsolutePath() + File.separator + cityNode.cityCode + "_cityInfor_data"));
            if (parseStream == null || parseStream.getGroups() == null) {
                result = false;
            } else {
                cityNode.loadFromTree(parseStream);
                result = true;
            }
        } catch (FileNotFoundException e) {
        } catch (Exception e2) {
        }
        return result;
    }

    /** The phone's model and Android version, for feedback. */
    public static String getDeviceInfo(Context context) {
        return android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE;
    }

    public static String getHasPhone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Migrate the legacy boolean flag to the string value.
        if (sharedPreferences.contains("isPhone")) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (sharedPreferences.getBoolean("isPhone", false)) {
                // A true legacy flag becomes a fixed value that is not "0"; a false flag becomes
                // "0".
                edit.putString("hasPhone", "12345678900");
            } else {
                edit.putString("hasPhone", "0");
            }
            // Removing the old key makes this migration run only once per install.
            edit.remove("isPhone").commit();
        }
        // Defaults to "0" when neither key was ever written.
        return sharedPreferences.getString("hasPhone", "0");
    }

    public static void setHasPhone(Context context, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        edit.putString("hasPhone", str);
        edit.commit();
    }

    public static void setHasCompany(Context context, boolean hasCompany) {
        SharedPreferences.Editor edit = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        edit.putBoolean("hasCompany", hasCompany);
        edit.commit();
    }

    public static boolean hasCompany(Context context) {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("hasCompany", false);
    }

    /**
     * Sends at most one registration request at a time: the flag is set before the request and
     * cleared by UserIdCallback when the reply arrives, so calls made in between return at once.
     */
    public static void requestUserId(Context context) {
        if (!isFetchingUserId) {
            isFetchingUserId = true;
            requestUserRegister(context, new UserIdCallback(context));
        }
    }

    /**
     * Package-private, so UserIdCallback in the same package can reset it.
     */
    static boolean isFetchingUserId = false;

    /**
     * Chooses the request by resultCode. A value of -1 or -1000 sends requestFastCommonFilter with
     * only requestCode; any other value, e.g. 3, sends requestCityPaged with both codes and the
     * city. Either reply goes to an ActivityHttpCallback, which caches the parsed SearchFilter
     * under the activity and both codes.
     */
    public static void startActivityAction(Activity activity, int requestCode, int resultCode, SearchFilter searchFilter, CityNode cityNode) {
        ActivityHttpCallback activityHttpCallback = new ActivityHttpCallback(activity, requestCode, resultCode);
        if (resultCode == -1 || resultCode == -1000) {
            // The instance returned here is discarded; the request methods are called statically.
            ApiRequests.getInstance();
            ApiRequests.requestFastCommonFilter(requestCode, null, activityHttpCallback);
            return;
        }
        ApiRequests.getInstance();
        ApiRequests.requestCityPaged(activity, activityHttpCallback, requestCode, resultCode, cityNode);
    }

    /**
     * Builds a flat JSON object with the four ids as quoted strings, URL-encodes it as the
     * "jsonArgs" parameter, and submits an HttpRequestEntry built with 0 and the request through
     * HttpService; the listener receives the reply. For puid 5, cityId 12, crId 3 and index 1 the
     * text is {"puid":"5","cityId":"12","categoryId":"3","majorCategoryScriptIndex":"1"}.
     */
    public static void postPvStat(Context context, int puid, int cityId, int crId, int majorCategoryScriptIndex, HttpCompleteListener listener) {
        ApiRequests.getInstance();
        StringBuffer stringBuffer = new StringBuffer().append('{').append("\"puid\":\"" + puid + "\",").append("\"cityId\":\"" + cityId + "\",").append("\"categoryId\":\"" + crId + "\",").append("\"majorCategoryScriptIndex\":\"" + majorCategoryScriptIndex + "\"").append('}');
        Map hashMap = new HashMap();
        hashMap.put("jsonArgs", URLEncoder.encode(stringBuffer.toString()));
        HttpUriRequest buildApiRequest = HttpRequestBuilder.buildApiRequest(context, hashMap, "json2", "PostPvStat", true);
        buildApiRequest.setHeader("Accept-Encoding", "gzip");
        HttpRequestEntry httpRequestEntry = new HttpRequestEntry(0, buildApiRequest);
        httpRequestEntry.setListener(listener);
        HttpService.getInstance().submit(httpRequestEntry);
    }

    /**
     * Defaults to 0 when the count was never set.
     */
    public static int getRefreshPromptCount(Context context) {
        return context.getSharedPreferences("general", Context.MODE_PRIVATE).getInt("refreshPromptCount", 0);
    }

    public static void setRefreshPromptCount(Context context, int count) {
        SharedPreferences.Editor edit = context.getSharedPreferences("general", Context.MODE_PRIVATE).edit();
        edit.putInt("refreshPromptCount", count);
        edit.commit();
    }

    /**
     * Returns the count of the category whose id is cid, or -1 when the list is null or no id
     * matches; id 13 returns 6 without consulting the list. For example, an item with id 5 and
     * count 20 makes getCategoryValue(5) return 20.
     */
    public static int getCategoryValue(int cid) {
        Vector localCategoryVersions = getCategoryVersions();
        if (cid == 13) {
            return 6;
        }
        int i = -1;
        if (localCategoryVersions == null) {
            return i;
        }
        Iterator it = localCategoryVersions.iterator();
        while (it.hasNext()) {
            FilterItem caList = (FilterItem) it.next(); // the list holds FilterItems (id, value as count), as the rest reads it
            if (caList.getId() == cid) {
                i = caList.getCount();
                break;
            }
        }
        return i;
    }

    public static void markAlertOnlineShown(Context context, boolean shown) {
        SharedPreferences.Editor edit = context.getSharedPreferences("general", Context.MODE_PRIVATE).edit();
        edit.putBoolean("alertOnlineState", true);
        edit.commit();
    }

    /**
     * False until markAlertOnlineShown has written the flag.
     */
    public static boolean isAlertOnlineShown(Context context) {
        return context.getSharedPreferences("general", Context.MODE_PRIVATE).getBoolean("alertOnlineState", false);
    }

    /**
     * Looks up the filter config for one group, keyed by "last_category_versions_new" plus groupId
     * in the cache and by "acategories_data_new" plus groupId on disk; for example, group 7 reads
     * "acategories_data_new7". A result read from the file is not put into the cache, so every
     * miss reads the file again. Returns null when the file is absent, unreadable, or its JSON
     * lacks status 0.
     */
    public static FilterConfig getCategoryNewVersion(int groupId) {
        String str = "last_category_versions_new" + groupId;
        FilterConfig filterConfig;
        if (cacheMap.containsKey(str)) {
            filterConfig = (FilterConfig) DataCore.getCache("last_category_versions_new" + groupId, false);
        } else {
            filterConfig = null;
            Context context = GJApplication.getInstance();
            File file = new File(context.getDir("acategories_new", 0).getAbsolutePath() + File.separator + "acategories_data_new" + groupId);
            if (file.exists()) {
                try {
                    String readString = StreamUtils.readString(StreamUtils.openFile(context.getDir("acategories_new", 0).getAbsolutePath() + File.separator + "acategories_data_new" + groupId));
                    JSONObject jSONObject = new JSONObject(readString);
                    // isNull guards getInt, which would throw on a missing status; a status other
                    // than 0 leaves the config null.
                    if (!jSONObject.isNull("status") && jSONObject.getInt("status") == 0) {
                        filterConfig = new FilterConfig(jSONObject.optJSONObject("data"));
                    }
                } catch (Exception e) {
                }
            }
        }
        return filterConfig;
    }

    /**
     * Returns the secondhand home data from cache when present; otherwise parses the
     * "secondhand_category_tagname" file, cross-links its lists and caches the result. Data
     * without a version is returned unlinked and uncached, and a missing file or a parse failure
     * returns null.
     */
    public static HomeData loadSecondhandTags() {
        HomeData carInfo;
        if (cacheMap.containsKey("secondhand_tags")) {
            return (HomeData) DataCore.getCache("secondhand_tags", false);
        }
        Context context = GJApplication.getInstance();
        File file = new File(context.getDir("secondhand_category", 0).getAbsolutePath() + File.separator + "secondhand_category_tagname");
        if (file.exists()) {
            carInfo = null;
            try {
                carInfo = ResponseParser.readCarInfo(StreamUtils.openFile(context.getDir("secondhand_category", 0).getAbsolutePath() + File.separator + "secondhand_category_tagname"));
            } catch (Exception e) {
            }
            if (carInfo != null && !TextUtils.isEmpty(carInfo.getVersion())) {
                // Each absent list becomes an empty vector, so the loops below run zero times
                // instead of failing.
                Vector promoBlocks = carInfo.getPromoBlocks() != null ? carInfo.getPromoBlocks() : new Vector();
                Vector categories = carInfo.getCategoryList() != null ? carInfo.getCategoryList().getCategories() : new Vector();
                Vector tagGroups = carInfo.getTagList() != null ? carInfo.getTagList().getGroups() : new Vector();
                Vector hotGroups = carInfo.getHotList() != null ? carInfo.getHotList().getGroups() : new Vector();
                Vector tagProperties = carInfo.getTagPropertyList() != null ? carInfo.getTagPropertyList().getProperties() : new Vector();
                // Attach tag groups, and their property groups, to the matching categories.
                Iterator it = categories.iterator();
                Category category;
                while (it.hasNext()) {
                    category = (Category) it.next();
                    Iterator it2 = tagGroups.iterator();
                    while (it2.hasNext()) {
                        TagGroup tagGroup = (TagGroup) it2.next();
                        // Matches on equal string ids; a null or empty id on either side never
                        // matches. No loop breaks, so when several groups share a key, the tags of
                        // the last one win.
                        if (!(category == null || TextUtils.isEmpty(category.getId()) || tagGroup == null || TextUtils.isEmpty(tagGroup.getKey()) || !category.getId().equals(tagGroup.getKey()))) {
                            TagCategory tagCategory;
                            Vector tagCategories = tagGroup.getTags();
                            category.setTags(tagCategories);
                            // Iterates the tags just set, so getTags() must not be null for a
                            // group that matches.
                            Iterator it3 = tagCategories.iterator();
                            while (it3.hasNext()) {
                                tagCategory = (TagCategory) it3.next();
                                Iterator it4 = tagProperties.iterator();
                                while (it4.hasNext()) {
                                    TagPropertyGroup tagPropertyGroup = (TagPropertyGroup) it4.next();
                                    // Same rule one level down: a tag category takes the
                                    // properties of the property group whose key equals its id,
                                    // and the last match wins.
                                    if (!(tagCategory == null || TextUtils.isEmpty(tagCategory.getId()) || tagPropertyGroup == null || TextUtils.isEmpty(tagPropertyGroup.getKey()) || !tagCategory.getId().equals(tagPropertyGroup.getKey()))) {
                                        tagCategory.setProperties(tagPropertyGroup.getProperties());
                                    }
                                }
                            }
                        }
                    }
                }
                // Second pass: each category takes the items of the hot group keyed by its id as
                // its sub-categories.
                it = categories.iterator();
                while (it.hasNext()) {
                    category = (Category) it.next();
                    Iterator it5 = hotGroups.iterator();
                    while (it5.hasNext()) {
                        HotGroup hotGroup = (HotGroup) it5.next();
                        if (!(category == null || TextUtils.isEmpty(category.getId()) || hotGroup == null || TextUtils.isEmpty(hotGroup.getKey()) || !category.getId().equals(hotGroup.getKey()))) {
                            category.setSubCategories(hotGroup.getItems());
                        }
                    }
                }
                // Link each promo item to its category (type 0) or tag category (type 1).
                it = promoBlocks.iterator();
                while (it.hasNext()) {
                    Iterator it6 = ((PromoBlock) it.next()).getItemList().iterator();
                    while (it6.hasNext()) {
                        PromoItem promoItem = (PromoItem) it6.next();
                        // The level goes through parseIntOrDefault with default 0, so an item
                        // whose level yields 0 is linked to a category.
                        if (!(promoItem == null || ImageUrlUtils.parseIntOrDefault(promoItem.getLevel(), 0) != 0 || promoItem == null)) {
                            Iterator it2 = categories.iterator();
                            while (it2.hasNext()) {
                                category = (Category) it2.next();
                                // Ids are compared through parseIntOrDefault with default 0, not
                                // as strings, and the last matching category wins.
                                if (!(category == null || ImageUrlUtils.parseIntOrDefault(category.getId(), 0) != ImageUrlUtils.parseIntOrDefault(promoItem.getId(), 0) || category == null)) {
                                    promoItem.setCategory(category);
                                }
                            }
                        }
                        // Only level 1 items search every tag of every group for a tag category
                        // with the same id.
                        if (promoItem != null && ImageUrlUtils.parseIntOrDefault(promoItem.getLevel(), 0) == 1) {
                            Iterator it2 = tagGroups.iterator();
                            while (it2.hasNext()) {
                                TagGroup tagGroup2 = (TagGroup) it2.next();
                                if (tagGroup2 != null) {
                                    Iterator it7 = tagGroup2.getTags().iterator();
                                    while (it7.hasNext()) {
                                        TagCategory tagCategory2 = (TagCategory) it7.next();
                                        if (!(tagCategory2 == null || ImageUrlUtils.parseIntOrDefault(tagCategory2.getId(), 0) != ImageUrlUtils.parseIntOrDefault(promoItem.getId(), 0) || tagCategory2 == null)) {
                                            promoItem.setTagCategory(tagCategory2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Only fully linked data is cached, so later calls return the linked objects
                // without reading the file.
                DataCore.putCache("secondhand_tags", carInfo);
            }
        } else {
            carInfo = null;
        }
        return carInfo;
    }

    /**
     * Returns the first CategoryInfo with that id, or null for a null vector or when nothing
     * matches.
     */
    public static CategoryInfo findCategoryById(Vector items, int id) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                CategoryInfo caList = (CategoryInfo) items.get(i);
                if (caList.getCategoryId() == id) {
                    return caList;
                }
            }
        }
        return null;
    }

    /**
     * Like getSubCategory but also requires isVisible(); an item that matches but is hidden is
     * skipped and the search goes on.
     */
    public static FilterItem findEnabledCategory(Vector vector, int cid) {
        if (vector != null) {
            for (int i = 0; i < vector.size(); i++) {
                FilterItem caList = (FilterItem) vector.get(i);
                if (caList.getId() == cid && caList.isVisible()) {
                    return caList;
                }
            }
        }
        return null;
    }

    /**
     * Both levels must be visible: the parent in the top list and the child among its sub-items.
     * It calls loadCategories directly, so each call reads the category file again instead of
     * using the cached list.
     */
    public static boolean isSubCategoryEnabled(int parentId, int subId) {
        Vector categories = loadCategories();
        FilterItem enabled = findEnabledCategory(categories, parentId);
        return enabled != null ? findEnabledCategory(enabled.getSubItems(), subId) != null : false;
    }

    public static void saveXiaoqu(Context context, Xiaoqu xiaoqu) {
        if (xiaoqu != null) {
            // Writes the community to the "xiaoqu" preferences file and to the cache; showHeader
            // is stored under the key "showDivider". A null argument changes nothing.
            context.getSharedPreferences("xiaoqu", Context.MODE_PRIVATE).edit().putString("id", xiaoqu.id).putString("name", xiaoqu.name).putString("pinyin", xiaoqu.pinyin).putString("latlng", xiaoqu.latLng).putString("firstLetter", xiaoqu.firstLetter).putInt("cityScriptIndex", xiaoqu.cityScriptIndex).putBoolean("showDivider", xiaoqu.showHeader).commit();
            DataCore.putCache("myXiaoqu", xiaoqu);
        }
    }

    /**
     * Runs only when LoginManager reports no saved credentials. It first stores the
     * can_establish_push_connection flag, then broadcasts openSocketAction carrying the customer
     * id and the login id.
     */
    public static void sendPushConnectionBroadcast() {
        Context applicationContext = GJApplication.getInstance();
        if (!LoginManager.hasSavedCredentials(applicationContext)) {
            applicationContext.getSharedPreferences("ganjilib-generic", Context.MODE_PRIVATE).edit().putBoolean("can_establish_push_connection", true).commit();
            Intent intent = new Intent(BroadcastActions.openSocketAction);
            intent.putExtra("customer_id", GJApplication.customerId);
            intent.putExtra("login_id", LoginManager.getLoginId());
            applicationContext.sendBroadcast(intent);
        }
    }

    /**
     * Returns a two-element array [parent name, child name], with "" for any level that is not
     * found; for example, a known parent with an unknown child gives [parent name, ""]. firstLevel
     * is looked up only among the parent's sub-items.
     */
    public static String[] getCategoryNames(int parentId, int firstLevel) {
        Vector localCategoryVersions = getCategoryVersions();
        FilterItem firstCate = getSubCategory(localCategoryVersions, parentId);
        String[] strArr = new String[2];
        strArr[0] = firstCate == null ? "" : firstCate.getName();
        if (firstCate == null) {
            strArr[1] = "";
        } else {
            FilterItem subCate = getSubCategory(firstCate.getSubItems(), firstLevel);
            if (subCate == null) {
                strArr[1] = "";
            } else {
                strArr[1] = subCate.getName();
            }
        }
        return strArr;
    }

    /**
     * 退出时是否停止后台的数据任务，默认停止
     */
    public static boolean shouldStopOnExit(Context context) {
        return context.getSharedPreferences("ganjilib-generic", Context.MODE_PRIVATE).getBoolean("stop_on_exit", true);
    }

    /**
     * Stored in the "ganjilib-generic" file next to stop_on_exit and the push-connection flag.
     */
    public static void setRunningFlag(Context context, boolean running) {
        context.getSharedPreferences("ganjilib-generic", Context.MODE_PRIVATE).edit().putBoolean("app_running", running).commit();
    }

    /**
     * 类目树中 id 对应的类目，没有时返回 null
     */
    public static FilterItem getCategory(int categoryId) {
        return getSubCategory(getCategoryVersions(), categoryId);
    }

    /**
     * items 中 id 对应的子类目，没有时返回 null
     */
    public static FilterItem getSubCategory(Vector items, int id) {
        if (items != null) {
            for (Object item : items) {
                // Entries that are not FilterItems are skipped rather than cast.
                if (item instanceof FilterItem && ((FilterItem) item).getId() == id) {
                    return (FilterItem) item;
                }
            }
        }
        return null;
    }

    /**
     * The old web IM keeps its connection when its talk list closes.
     */
    public static boolean keepConnection;

    /**
     * 记录发帖是否成功
     */
    public static void setPostSucceeded(Context context, boolean succeeded) {
        context.getSharedPreferences("general", Context.MODE_PRIVATE).edit().putBoolean("postSucceeded", succeeded).commit();
    }
}
