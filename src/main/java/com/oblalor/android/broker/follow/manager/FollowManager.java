/*
 * Records, per user and post, that a follow-up was made by storing true under the key
 * userId_postId in the broker_follow preferences; for example, user 42 and post p1 give key 42_p1.
 * commit writes synchronously on the calling thread.
 */
package com.oblalor.android.broker.follow.manager;

import android.content.Context;

import com.oblalor.android.GJApplication;

/**
 * 记下经纪人已就哪条帖子向哪位用户打过招呼（SharedPreferences "broker_follow"，键为 "用户Id_帖子Id"）
 */
public final class FollowManager {
    private static FollowManager instance;

    private FollowManager() {
    }

    public static synchronized FollowManager getInstance() {
        if (instance == null) {
            instance = new FollowManager();
        }
        return instance;
    }

    public void setFollowed(long userId, String postId) {
        GJApplication.getAppContext().getSharedPreferences("broker_follow", Context.MODE_PRIVATE).edit()
                .putBoolean(userId + "_" + postId, true).commit();
    }
}
