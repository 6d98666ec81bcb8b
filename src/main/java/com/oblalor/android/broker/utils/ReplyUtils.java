/*
 * Reads the current user's quick replies from one preferences file and seeds the three defaults on
 * the first read.
 */
package com.oblalor.android.broker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.lib.login.LoginManager;

/**
 * 聊天的快捷回复，按用户以'#'连接保存
 */
public final class ReplyUtils {

    private static final String defaultItems = "您好，请问有什么可以帮您？#这套房子还在，欢迎随时来看房#请留下您的电话，我稍后联系您";

    /**
     * 当前用户保存的快捷回复；还没有时先存入默认的回复
     */
    public static String[] getReplyItems(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("quick_response_file", Context.MODE_PRIVATE);
        String key = "quick_response_items_" + LoginManager.getUserId();
        String items = prefs.getString(key, null);
        // Only an absent key triggers seeding; any saved value, even one the user edited down, is
        // kept.
        if (items == null) {
            items = defaultItems;
            prefs.edit().putString(key, items).commit();
        }
        // Splitting on '#' means a reply that contains '#' comes back as two items.
        return items.split("#");
    }
}
