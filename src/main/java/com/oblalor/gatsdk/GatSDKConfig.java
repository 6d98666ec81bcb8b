package com.oblalor.gatsdk;

/**
 * 调试 SDK 的应用标识与状态，同步和报错记录里都带上。
 */
public class GatSDKConfig {

    public static String APP_KEY = "";

    /**
     * 应用状态：0 前台运行。
     */
    public static int APP_STATE = 0;
}
