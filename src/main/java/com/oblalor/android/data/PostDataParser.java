/*
 * Static helpers for device identity and saved search history. The push alias is AppDataHelper's
 * uuid, and the show id is that uuid with nextTimestamp appended. load returns the search_history
 * preferences, while clearHistory empties whichever preferences file is named.
 */
package com.oblalor.android.data;

import android.content.Context;

import java.util.Map;

/**
 * 本机的几项标识与搜索历史：推送别名、列表展示统计号、存于 SharedPreferences 的搜索历史。
 */
public final class PostDataParser {

    private PostDataParser() {
    }

    /** 推送别名：本机注册得到的 uuid。 */
    public static String getPushAlias(Context context) {
        return AppDataHelper.getUuid(context);
    }

    /** 一次列表展示的统计号：uuid 加时间戳。 */
    public static String getShowId(Context context) {
        return AppDataHelper.getUuid(context) + AppDataHelper.nextTimestamp();
    }

    /** 搜索历史（关键字到搜索时间）。 */
    public static Map load(Context context) {
        return context.getSharedPreferences("search_history", Context.MODE_PRIVATE).getAll();
    }

    public static void clearHistory(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
