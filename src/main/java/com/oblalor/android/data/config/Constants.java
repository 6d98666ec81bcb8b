package com.oblalor.android.data.config;

/**
 * 常量设置
 */
public final class Constants {
    /**
     * 首次启动的启动标记：与记录的标记相同时，启动界面先初始化数据
     */
    public static final String launchValue = "first_launch";
}
