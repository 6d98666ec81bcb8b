/*
 * Thin wrappers. Every user-id variant returns WebimHelper.getUserId, and a key from
 * AppDataHelper.nextTimestamp pairs with putCache and getCache to hand objects, such as a
 * conversation, between screens.
 */
package com.oblalor.im;

import android.content.Context;

import com.oblalor.android.data.AppDataHelper;
import com.oblalor.android.exwebim.WebimHelper;
import com.oblalor.im.model.Conversation;

/**
 * 聊天用到的当前用户 Id（登录 Id，未登录时由设备 uuid 算出）与界面间交接数据。
 */
public final class ImUtils {

    public static String getCurrentUserId(Context context) {
        return WebimHelper.getUserId(context);
    }

    /**
     * Same value as getCurrentUserId; the aliases differ only in name.
     */
    public static String getUserId(Context context) {
        return getCurrentUserId(context);
    }

    public static String getSelfId(Context context) {
        return getCurrentUserId(context);
    }

    /**
     * 会话按账号存放，账号即当前用户 Id。
     */
    public static String getAccount(Context context) {
        return getCurrentUserId(context);
    }

    public static String getClientId(Context context) {
        return getCurrentUserId(context);
    }

    /**
     * Use the same key for cacheConversation and for getCachedObject or getDataByKey on the
     * receiving side.
     */
    public static String generateKey() {
        return AppDataHelper.nextTimestamp();
    }

    /**
     * The remove flag is passed unchanged to AppDataHelper.getCache.
     */
    public static Object getDataByKey(String key, boolean remove) {
        return AppDataHelper.getCache(key, remove);
    }

    /**
     * 交给聊天界面的会话，界面以 key 取回。
     */
    public static void cacheConversation(String key, Conversation conversation) {
        AppDataHelper.putCache(key, conversation);
    }

    public static Object getCachedObject(String key, boolean remove) {
        return getDataByKey(key, remove);
    }
}
