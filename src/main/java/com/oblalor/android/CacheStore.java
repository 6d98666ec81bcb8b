/*
 * Hands objects between screens through the process-wide cache in AppDataHelper, and reads a few
 * pieces of local state. Objects go in under a key the caller gives or under a key AppDataHelper
 * generates. They come out through get, whose remove flag makes the hand-off one-shot. The alias
 * methods forward to get, put, newCacheKey, getCity, getBoundPhone or markViewed. The other
 * methods read typed entries from the cache, from the "life-generic" and "xiaoqu" preferences, or
 * from DataCore, and loadXiaoQuData refills the cache from preferences on a miss.
 */
package com.oblalor.android;

import android.app.Notification;
import android.content.Context;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.data.city.CityNode;
import com.oblalor.android.data.datamodel.Xiaoqu;
import com.oblalor.android.data.model.NotificationSetting;
import com.oblalor.android.data.model.UpdateInfo;
import com.oblalor.android.e.PostDetailRequester;
import com.oblalor.android.lib.b.HttpCompleteListener;
import com.oblalor.android.lib.util.Analytics;

/**
 * 进程内的对象缓存（界面之间交接对象用，存于 AppDataHelper 的缓存表），以及几项常用的本地状态。
 */
public final class CacheStore {

    // ---- 对象缓存 ----

    /**
     * 取出 key 下的对象；remove 为 true 时取后即删（一次性交接）。
     */
    public static Object get(String key, boolean remove) {
        return AppDataHelper.getCache(key, remove);
    }

    /**
     * Alias of get; getCache, getCached and getObject behave the same way.
     */
    public static Object fetch(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object getCache(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object getCached(String key, boolean remove) {
        return get(key, remove);
    }

    public static Object getObject(String key, boolean remove) {
        return get(key, remove);
    }

    public static boolean contains(String key) {
        // A null key answers false without consulting the cache.
        return key != null && AppDataHelper.hasCache(key);
    }

    public static void put(String key, Object value) {
        AppDataHelper.putCache(key, value);
    }

    /**
     * Alias of put(key, value), as are putCache and saveCallComment.
     */
    public static void putObject(String key, Object value) {
        put(key, value);
    }

    public static void putCache(String key, Object value) {
        put(key, value);
    }

    public static void saveCallComment(String key, Object value) {
        put(key, value);
    }

    /**
     * 存入对象并返回新生成的 key（放进 Intent 交给下一个界面）。
     */
    public static String put(Object value) {
        // The returned key is the only handle to the stored object, so it must travel with the
        // Intent; putPost forwards here.
        return AppDataHelper.putCacheWithKey(value);
    }

    public static String putPost(Object value) {
        return put(value);
    }

    public static String newCacheKey() {
        // Only produces a key from AppDataHelper.nextTimestamp and stores nothing, so pair it with
        // put(key, value); createKey and createCommentKey forward here.
        return AppDataHelper.nextTimestamp();
    }

    public static String createKey() {
        return newCacheKey();
    }

    public static String createCommentKey() {
        return newCacheKey();
    }

    // ---- 本地状态 ----

    public static CityNode getCity(Context context) {
        return AppDataHelper.getCityInfo(context);
    }

    public static CityNode getCityInfo(Context context) {
        return getCity(context);
    }

    /**
     * 账号绑定的手机号，未绑定时为 "0"。
     */
    public static String getBoundPhone(Context context) {
        return DataCore.getHasPhone(context);
    }

    public static String getUserPhone(Context context) {
        return getBoundPhone(context);
    }

    public static String getPhoneAuthState(Context context) {
        return getBoundPhone(context);
    }

    /**
     * 看过的帖子记下 puid，列表里显示成灰色。
     */
    public static void markViewed(String puid) {
        DataCore.addRssAlertKey(puid);
    }

    public static void markRead(String puid) {
        markViewed(puid);
    }

    /**
     * 服务器（CheckVersion 的 EnableMap）是否开放地图。
     */
    public static boolean isMapEnabled() {
        // A missing "gJUpdateInfo" entry and a null getEnableMap both give false, because
        // Boolean.TRUE.equals accepts null.
        UpdateInfo info = (UpdateInfo) AppDataHelper.getCache("gJUpdateInfo", false);
        return info != null && Boolean.TRUE.equals(info.getEnableMap());
    }

    /**
     * 按帖子 Id 取详情（GetPost），结果交给 listener。
     */
    public static void requestDetail(Context context, String postId, int cityIndex, int categoryId,
            int majorCategory, HttpCompleteListener listener) {
        // Only the post id and the three category numbers are passed; the other request arguments
        // go as null, and the last one as 0.
        PostDetailRequester.requestPostDetail(context, listener, null, cityIndex, categoryId, majorCategory, postId,
                null, null, 0);
    }

    public static boolean isTipShown(Context context) {
        // Defaults to false, so the tip counts as unseen until setTipShown(true) has been
        // committed.
        return context.getSharedPreferences("life-generic", Context.MODE_PRIVATE).getBoolean("detail_tip_shown", false);
    }

    public static void setTipShown(Context context, boolean shown) {
        context.getSharedPreferences("life-generic", Context.MODE_PRIVATE).edit().putBoolean("detail_tip_shown", shown).commit();
    }

    /**
     * 按推送设置处理要显示的通知（见 Analytics.applySettings），这类消息关闭时为 null。
     */
    public static Notification prepareNotification(int type, int extra, Notification notification,
            NotificationSetting setting) {
        return Analytics.applySettings(type, notification, setting);
    }

    /**
     * 类目的职位类别列表，由发布页载入模板时存下（键 "resume_position_" + 类目id），没有时为 null。
     */
    public static com.oblalor.android.publish.entity.ResumePositionConfig getResumePositionConfig(int categoryId) {
        // For categoryId 7 the key is "resume_position_7"; the entry is read without removal, so
        // repeated calls see the same object.
        return (com.oblalor.android.publish.entity.ResumePositionConfig) get("resume_position_" + categoryId, false);
    }

    /** 二手发布的品牌与型号，由发布页取回后存下，没有时为 null。 */
    public static com.oblalor.android.publish.model.BrandTypeData getBrandTypeData() {
        return (com.oblalor.android.publish.model.BrandTypeData) get("pub_brand_type_data", false);
    }

    /** 二手发布的标签树，由发布页取回后存下，没有时为 null。 */
    public static com.oblalor.android.publish.a.PubCategoryTree getCategoryTree() {
        return (com.oblalor.android.publish.a.PubCategoryTree) get("pub_category_tree", false);
    }

    /**
     * “我的小区”：DataCore.saveXiaoqu 存下的小区，先取内存缓存，再读偏好；没有选过时为 null。
     */
    public static Xiaoqu loadXiaoQuData(Context context) {
        // The memory cache wins; the preferences are consulted only on a miss and only when an
        // "id" was saved.
        Xiaoqu xiaoqu = (Xiaoqu) get("myXiaoqu", false);
        android.content.SharedPreferences sp = context.getSharedPreferences("xiaoqu", Context.MODE_PRIVATE);
        if (xiaoqu == null && sp.contains("id")) {
            xiaoqu = new Xiaoqu();
            xiaoqu.id = sp.getString("id", null);
            xiaoqu.name = sp.getString("name", null);
            xiaoqu.pinyin = sp.getString("pinyin", "");
            xiaoqu.latLng = sp.getString("latlng", null);
            xiaoqu.firstLetter = sp.getString("firstLetter", null);
            xiaoqu.cityScriptIndex = sp.getInt("cityScriptIndex", 0);
            // showHeader is filled from the "showDivider" key and defaults to true, while pinyin
            // defaults to an empty string and cityScriptIndex to 0.
            xiaoqu.showHeader = sp.getBoolean("showDivider", true);
            // Caching the rebuilt object lets later calls return it without reading the
            // preferences again.
            put("myXiaoqu", xiaoqu);
        }
        return xiaoqu;
    }
}
