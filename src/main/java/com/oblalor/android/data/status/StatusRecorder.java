/*
 * Process-wide set of user ids. markViewed is synchronized, ignores null or empty ids, and stores
 * a repeated id only once.
 */
package com.oblalor.android.data.status;

import android.text.TextUtils;

import java.util.HashSet;

/**
 * 记录本次运行中看过其帖子详情、且不在线的发帖用户
 */
public final class StatusRecorder {

    private static final HashSet<String> viewedUsers = new HashSet<String>();

    public static synchronized void markViewed(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            viewedUsers.add(userId);
        }
    }
}
