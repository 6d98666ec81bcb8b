/*
 * Reads the info list display mode from private preferences, returning 0 when no value has been
 * saved.
 */
package com.oblalor.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.GJApplication;

/**
 * 信息列表设置类
 */
public final class InfoListSettings {
    // 获取信息列表的显示模式
    public static int getDisplayModel() {
        SharedPreferences infoListSetting = GJApplication.getInstance()
                .getSharedPreferences("GJSetInfoList", Context.MODE_PRIVATE);
        return infoListSetting.getInt("infoListDisplayModel", 0);
    }
}
