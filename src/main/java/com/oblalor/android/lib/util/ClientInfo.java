/*
 * Returns the uuid stored by AppDataHelper for the application context; all three public getters
 * return this same value.
 */
package com.oblalor.android.lib.util;

import com.oblalor.android.GJApplication;
import com.oblalor.android.data.AppDataHelper;

/**
 * 本机在服务器上的用户 Id（userRegister 分配的 uuid）。
 */
public final class ClientInfo {

    public static String getClientId() {
        return AppDataHelper.getUuid(GJApplication.getInstance());
    }

    public static String get() {
        return getClientId();
    }

    public static String getId() {
        return getClientId();
    }
}
