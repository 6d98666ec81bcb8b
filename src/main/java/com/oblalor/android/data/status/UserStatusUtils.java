package com.oblalor.android.data.status;

import android.content.Context;

import java.util.Vector;

/**
 * 在线状态的工具
 */
public final class UserStatusUtils {

    /**
     * 有需要查询在线状态的用户时返回true
     */
    public static boolean shouldRefresh(Context context, Vector users) {
        return users != null && users.size() > 0;
    }
}
